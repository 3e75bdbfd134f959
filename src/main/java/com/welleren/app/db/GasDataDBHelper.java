/*
 * Keeps one prefilled-order record (GasData) in a local SQLite table and mirrors it in the static
 * WelleRenGasApplication.mPreOrder. getInstance lazily builds the single helper and opens a
 * writable database. Reads serve the static copy and query the table only when that copy is null.
 * Saves and clears change the table and the static copy together inside a transaction. Rows are
 * keyed by member id in the ACCOUNT column.
 */
package com.welleren.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.model.pojo.GasData;
import com.google.gson.Gson;

/**
 * 提前加满数据缓存
 */
public class GasDataDBHelper
{
	private static final String DATABASE_NAME = "WelleRenPreOrder.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "PREORDER";

	private static final String CREAT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS PREORDER ( 'ACCOUNT' TEXT, 'JSON' TEXT );";
	private static final String UPDATE_TABLE_SQL = "DROP TABLE IF EXISTS PREORDER;";

	private static GasDataDBHelper mDBInstance;
	private Context mContext;
	private SQLiteDatabase mPreOrderDB;

	/**
	 * @return 提前加满数据
	 */
	public GasData getPreOrder()
	{
		if (WelleRenGasApplication.mPreOrder == null)
		{
			// Reads every row and each one overwrites the static copy, so with several rows the
			// last one returned wins; with an empty table the result stays null and the next call
			// queries again.
			Cursor c = mPreOrderDB.query(TABLE_NAME, new String[] { "ACCOUNT", "JSON" }, null,
					null, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				String json = c.getString(1);
				WelleRenGasApplication.mPreOrder = new Gson().fromJson(json, GasData.class);
				c.moveToNext();
			}
			c.close();
		}
		
		return WelleRenGasApplication.mPreOrder;
	}

	/**
	 * @param preOrder
	 *            保存一条提前加满数据
	 */
	public void savePreOrder(GasData preOrder)
	{
		if (preOrder == null)
		{
			return;
		}
		mPreOrderDB.beginTransaction();
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("ACCOUNT", preOrder.getMemberid());
			// getPreOrder parses this column with Gson into GasData, so the text stored here must
			// be readable as GasData JSON.
			cv.put("JSON", preOrder.toString());

			if (checkOrderExist(preOrder))
			{
				// SQLite column names ignore case, so account matches ACCOUNT; every row with this
				// member id is rewritten.
				mPreOrderDB.update(TABLE_NAME, cv, "account=?", new String[]{preOrder.getMemberid()});
			}
			else
			{
				mPreOrderDB.insert(TABLE_NAME, null, cv);
			}
			mPreOrderDB.setTransactionSuccessful();
			// Set only after the write succeeded; if update or insert throws, the static copy
			// keeps its old value.
			WelleRenGasApplication.mPreOrder = preOrder;
		}
		finally
		{
			mPreOrderDB.endTransaction();
		}
	}

	/**
	 * 清空提前加满数据
	 */
	public void clearPreOrder()
	{
		mPreOrderDB.beginTransaction();
		try
		{
			// Deletes all rows, whatever their member id.
			mPreOrderDB.delete(TABLE_NAME, null, null);
			WelleRenGasApplication.mPreOrder = null;
			mPreOrderDB.setTransactionSuccessful();
		}
		finally
		{
			mPreOrderDB.endTransaction();
		}
	}

	/**
	 * @param preOrder
	 * @return 判断该条数据是否已存在
	 */
	private boolean checkOrderExist(GasData preOrder)
	{
		Cursor c = mPreOrderDB.query(TABLE_NAME, null, "account=?",
				new String[]{preOrder.getMemberid()}, null, null, null);
		int count = c.getCount();
		c.close();
		return count > 0;
	}

	private GasDataDBHelper(Context context)
	{
		mContext = context;
	}

	public static synchronized GasDataDBHelper getInstance()
	{
		if (mDBInstance == null)
		{
			mDBInstance = new GasDataDBHelper(WelleRenGasApplication.getInstance()
					.getApplicationContext());
			mDBInstance.open();
		}
		return mDBInstance;
	}

	private void open()
	{
		//数据库为空或未开启时重新打开
		if (mPreOrderDB == null || !mPreOrderDB.isOpen())
		{
			//建立一个数据对象
			mPreOrderDB = new PreOrderSQLiteOpenHelper().getWritableDatabase();
		}
	}

	/**
	 * Non-static so its constructor can pass the outer mContext to SQLiteOpenHelper.
	 */
	class PreOrderSQLiteOpenHelper extends SQLiteOpenHelper
	{

		public PreOrderSQLiteOpenHelper()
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
			// Any version change drops the table, so the cached record is gone until the next
			// save.
			db.execSQL(UPDATE_TABLE_SQL);
			onCreate(db);
		}
	}
}
