/*
 * Persists the logged-in user's record (UserInfo) in its own SQLite file alongside the static
 * WelleRenGasApplication.mUserInfo. getInstance builds the single instance from the application
 * context and opens a writable database once. Reads serve the static copy and fall back to the
 * table. Writes and the logout delete each run inside a transaction.
 */
package com.welleren.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.model.pojo.UserInfo;
import com.google.gson.Gson;

/**
 * Caches the logged-in user's info as JSON, one row per member id, mirrored in
 * WelleRenGasApplication.mUserInfo.
 */
public class UserInfoDBHelper
{
	private static final String DATABASE_NAME = "WelleRenLogin.db";
	private static final int DATABASE_VERSION  = 1;
	private static final String TABLE_NAME = "USERINFO";
	
	private static final String CREAT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS USERINFO ( 'ACCOUNT' TEXT, 'JSON' TEXT );";
	private static final String UPDATE_TABLE_SQL = "DROP TABLE IF EXISTS USERINFO;";
	
	private static UserInfoDBHelper mDBInstance;
	private Context mContext;
	private SQLiteDatabase mUserDB;
	
	public UserInfo getUserInfo()
	{
		if (WelleRenGasApplication.mUserInfo == null)
		{
			// Each row overwrites the static copy in turn, so the last row returned wins; an empty
			// table leaves null, and later calls query again.
			Cursor c = mUserDB.query(TABLE_NAME, new String[] {"ACCOUNT", "JSON"}, null, null, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				String json = c.getString(1);	
				WelleRenGasApplication.mUserInfo =  new Gson().fromJson(json, UserInfo.class);
				c.moveToNext();
			}
			
			c.close();
		}
		return WelleRenGasApplication.mUserInfo;
	}
	
	public void saveUserInfo(UserInfo userInfo)
	{
		if (userInfo == null)
		{
			return;
		}
		
		mUserDB.beginTransaction();
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("ACCOUNT", userInfo.getMemberid());
			// Must be text that Gson can read back as UserInfo, since getUserInfo parses this
			// column.
			cv.put("JSON", userInfo.toString());
			
			if (checkUserInfoExist(userInfo))
			{
				mUserDB.update(TABLE_NAME, cv, "account=?", new String[]{userInfo.getMemberid()});
			}
			else
			{
				mUserDB.insert(TABLE_NAME, null, cv);
			}
			
			mUserDB.setTransactionSuccessful();	
		}
		finally
		{
			mUserDB.endTransaction();
			// In the finally block, so the static copy becomes userInfo even when update or insert
			// throws and the transaction rolls back.
			WelleRenGasApplication.mUserInfo = userInfo;
		}	
	}
	
	/**
	 * 注意：只用于用户退出登陆，清除数据记录，其他禁用
	 */
	public void logoutUserInfo()
	{
		// Skips the delete when no database is held; otherwise all rows go, not just one member's.
		if (mUserDB != null)
		{
			mUserDB.beginTransaction();
			try
			{
				mUserDB.delete(TABLE_NAME, null, null);
				WelleRenGasApplication.mUserInfo = null;
				mUserDB.setTransactionSuccessful();
			}
			finally
			{
				mUserDB.endTransaction();
			}			
		}
	}
	
	private boolean checkUserInfoExist(UserInfo userInfo)
	{
		// Only ACCOUNT is fetched because just the row count is needed; account matches ACCOUNT
		// since SQLite column names ignore case.
		Cursor c = mUserDB.query(TABLE_NAME, new String[]{"ACCOUNT"}, "account=?", new String[]{userInfo.getMemberid()}, null, null, null);
		int count = c.getCount();
		c.close();
		return count > 0;
	}
	
	private UserInfoDBHelper(Context context)
	{
		mContext = context;
	}
	
	public static synchronized UserInfoDBHelper getInstance()
	{
		if (mDBInstance == null)
		{
			mDBInstance = new UserInfoDBHelper(WelleRenGasApplication.getInstance().getApplicationContext());
			mDBInstance.open();
		}
		return mDBInstance; 
	}
	
	private void open()
	{
		if (mUserDB == null || !mUserDB.isOpen())
		{
			mUserDB = new UserSQLiteOpenHelper().getWritableDatabase();
		}
	}
	
	class UserSQLiteOpenHelper extends SQLiteOpenHelper
	{

		public UserSQLiteOpenHelper()
		{
			super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(CREAT_TABLE_SQL);			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops the table, so the cached login record is lost and the table
			// stays empty until the next save.
			db.execSQL(UPDATE_TABLE_SQL);
			onCreate(db);			
		}
		
	}
}
