/*
 * Static CRUD helpers over the xUtils DbManager. Each call takes the DaoConfig held by BaseApp and
 * gets its DbManager with x.getDb, so the passed context must be the BaseApp instance (for delete,
 * an Activity whose application is). Queries join QueryWhere conditions with AND, and queryLast
 * returns the final row of that result.
 */
package com.brisaren.isport.util.x;

import android.app.Activity;
import android.app.Application;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.dao.DbAdapter;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

public class DbUtils
{

	public static <T extends DbAdapter> void insert(Application context, T bean) throws Exception
	{
		DbManager.DaoConfig daoConfig = ((BaseApp) context).getDaoConfig();
		DbManager mDbManager = x.getDb(daoConfig);
		// saveBindingId saves the bean and writes the generated id back onto it.
		mDbManager.saveBindingId(bean);
	}

	public static <T extends DbAdapter> void delete(Activity context, T bean) throws Exception
	{
		// Unlike the other helpers, this takes an Activity and reaches BaseApp through
		// getApplication.
		DbManager.DaoConfig daoConfig = ((BaseApp) context.getApplication()).getDaoConfig();
		DbManager mDbManager = x.getDb(daoConfig);
		mDbManager.delete(bean);
	}

	public static <T extends DbAdapter> void update(Application context, T bean, String... updateColumnNames)
			throws Exception
	{
		DbManager.DaoConfig daoConfig = ((BaseApp) context).getDaoConfig();
		DbManager mDbManager = x.getDb(daoConfig);
		// Named columns update only those columns; null or no names update every column.
		if (updateColumnNames != null && updateColumnNames.length > 0)
		{
			mDbManager.update(bean, updateColumnNames);
		}
		else
		{
			mDbManager.update(bean);
		}
	}

	public static <T extends DbAdapter> List<T> query(Application context, Class<T> cls) throws Exception
	{
		DbManager.DaoConfig daoConfig = ((BaseApp) context).getDaoConfig();
		DbManager mDbManager = x.getDb(daoConfig);
		Selector<T> selector = mDbManager.selector(cls);
		return selector.findAll();
	}

	public static <T extends DbAdapter> List<T> query(Application context, Class<T> cls, QueryWhere... mQueryWhere)
			throws Exception
	{
		DbManager.DaoConfig daoConfig = ((BaseApp) context).getDaoConfig();
		DbManager mDbManager = x.getDb(daoConfig);
		Selector<T> selector = mDbManager.selector(cls);
		WhereBuilder b = WhereBuilder.b();
		// The empty builder is set first so each condition can be appended with and; with no
		// conditions, every row of the table is returned.
		selector.where(b);
		if (mQueryWhere != null && mQueryWhere.length > 0)
		{
			for (int i = 0; i < mQueryWhere.length; i++)
			{
				QueryWhere queryWhere = mQueryWhere[i];
				// For example, new QueryWhere("id", ">", "3") adds the condition id > 3; values
				// are always passed as Strings.
				WhereBuilder wb = WhereBuilder.b(queryWhere.columnName, queryWhere.op, queryWhere.value);
				selector.and(wb);
			}
		}
		return selector.findAll();

	}

	public static <T extends DbAdapter> T queryLast(Application context, Class<T> cls, QueryWhere... mQueryWhere)
			throws Exception
	{
		List<T> query = query(context, cls, mQueryWhere);
		// A null or empty result gives null; otherwise it returns the last row in the order
		// findAll returned, which no orderBy fixes here.
		if (query != null && query.size() > 0)
		{
			int size = query.size();
			return query.get(size - 1);
		}
		else
		{
			return null;
		}
	}

	/**
	 * One column, operator and value condition; query reads its public fields directly.
	 */
	public static class QueryWhere
	{

		public QueryWhere(String columnName, String op, String value)
		{
			super();
			this.columnName = columnName;
			this.op = op;
			this.value = value;
		}

		public String columnName;
		public String op;
		public String value;

		@Override
		public String toString()
		{
			return "QueryWhere [columnName=" + columnName + ", op=" + op + ", value=" + value + "]";
		}

	}
}
