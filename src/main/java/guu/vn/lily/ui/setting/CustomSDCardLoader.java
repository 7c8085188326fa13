/*
 * Skin loader that reads skin files from the app's internal files directory and is registered
 * under the strategy id Integer.MAX_VALUE.
 */
package guu.vn.lily.ui.setting;

import android.content.Context;

import java.io.File;

import skin.support.load.SkinSDCardLoader;

public class CustomSDCardLoader extends SkinSDCardLoader {
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }

    @Override
    public String getSkinPath(Context context, String skinName) {
        // A skin name such as dark resolves to the files directory, then the separator, then dark.
        return context.getFilesDir().getAbsolutePath() + File.separator + skinName;
    }

}
