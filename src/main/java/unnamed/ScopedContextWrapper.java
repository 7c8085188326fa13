package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A ContextWrapper whose files, databases, and preferences are all contained in their
 * own subdirectory.
 */
public class ScopedContextWrapper extends ContextWrapper {
	private final String prefix;
	private final String subDirectory;

	/**
	 * Creates a new scoped context.
	 *
	 * @param root the Context to wrap.
	 * @param prefix the prefix to use on preference names. This is required because preference
	 * files are stored globally, regardless of what subdirectory they appear in.
	 * @param subDirectory the subdirectory that files are stored in.
	 */
	public ScopedContextWrapper(Context root, String prefix, String subDirectory) {
		super(root);
		this.prefix = prefix;
		this.subDirectory = subDirectory;
	}

	@Override public File getDatabasePath(String name) {
		// The database goes into subDirectory beside the default database folder. mkdirs runs
		// first so SQLite can create the file there.
		File dir = new File(super.getDatabasePath(name).getParentFile(), subDirectory);
		dir.mkdirs();
		return new File(dir, name);
	}

	@Override public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// mode is ignored; the path from getDatabasePath keeps the database inside the
		// subdirectory.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@TargetApi(11) @Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}

	@Override public File getFilesDir() {
		// Unlike getDatabasePath, these directory getters do not create the directory.
		return new File(super.getFilesDir(), subDirectory);
	}

	@TargetApi(8) @Override public File getExternalFilesDir(String type) {
		File parent = super.getExternalFilesDir(type);
		return parent == null ? null : new File(parent, subDirectory);
	}

	@Override public File getCacheDir() {
		return new File(super.getCacheDir(), subDirectory);
	}

	@TargetApi(8) @Override public File getExternalCacheDir() {
		File parent = super.getExternalCacheDir();
		return parent == null ? null : new File(parent, subDirectory);
	}

	@Override public SharedPreferences getSharedPreferences(String name, int mode) {
		// Names are joined with a colon; for example, prefix "a" and name "b" give "a:b".
		return super.getSharedPreferences(prefix + ':' + name, mode);
	}
}
