/*
 * Stand-in for skin-support's SkinSDCardLoader (skin.support.load): a skin loader strategy for
 * skin files stored on the device. Subclasses say where a skin file lives (getSkinPath) and which
 * strategy number they answer to (getType). Loading checks that the skin file is there and
 * readable; reading resources out of it is a renderer matter and is not rebuilt here.
 */
package skin.support.load;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import skin.support.SkinCompatManager;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {

    /**
     * Returns skinName when its file (getSkinPath) exists, is not empty and can be read, else
     * null.
     */
    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String path = getSkinPath(context, skinName);
        if (TextUtils.isEmpty(path))
            return null;
        File file = new File(path);
        if (file.isFile() && file.canRead() && file.length() > 0)
            return skinName;
        return null;
    }

    /**
     * Full path of the skin file named skinName.
     */
    protected abstract String getSkinPath(Context context, String skinName);
}
