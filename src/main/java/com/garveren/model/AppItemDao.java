/*
 * Reads and writes rows of the appitem SQLite table as AppItem objects, and hands out one shared
 * writable handle. An instance built from a Context gets its handle from the DBHelper singleton
 * and keeps a count of opens. Calls to getWritableDatabase and closeDatabase should therefore pair
 * up, because the handle is closed only when that count falls back to zero. Each query method runs
 * SQL on the held db, copies the row's columns into new AppItem objects and closes its cursor
 * before returning. Add and update write the same columns back, storing booleans as 0 or 1, and
 * the max-index helpers report the highest position in each ordered list.
 */
package com.garveren.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppItemDao {
	private final static String TAG="appitemdao";
	/**
	 * Set only by the Context constructor; an instance built from a ready handle leaves it null.
	 */
	private DBHelper helper = null;
	/**
	 * The one handle that every query, insert, update and delete in this class runs on; it is
	 * replaced whenever getWritableDatabase fetches a new one from the helper.
	 */
	private SQLiteDatabase db = null;
	/**
	 * The count lives in each instance, not in a static field, so two AppItemDao objects keep
	 * separate counts even when they share one helper.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Opening the handle here means queries can run as soon as the constructor returns, so an
     * instance built this way should be released through closeDatabase.
     */
    public AppItemDao (Context context){
    	helper = DBHelper.getInstance(context);
    	getWritableDatabase(); 
    }
    
    /**
     * Uses the given handle as it is; nothing is fetched and helper is not set.
     */
    public AppItemDao(SQLiteDatabase managedatabase){
    	db=managedatabase;
    }
        
    //open connection count increase
    synchronized  public    SQLiteDatabase getWritableDatabase(){
    	// Logs the count as it stands before this call changes it.
    	Log.d(TAG, "getWritableDatabase: "+mOpenCounter.intValue());
    	// Because || stops at the first true test, the counter is compared and bumped only while a
    	// handle is already open. A null or closed handle is refetched without touching the count.
    	// With an open handle and a count of 0, the count becomes 1 and the handle is fetched
    	// again from the helper.
    	if (db== null || !db.isOpen() || mOpenCounter.incrementAndGet()==1){
	        db = helper.getWritableDatabase();
	        Log.d(TAG, "after getWritableDatabase: "+mOpenCounter.intValue());
    	}
	     // Callers may use the returned handle directly; it is the same object the query methods
	     // use.
	     return db;   
     }
    
    /**
     * Works only on an instance built from a Context, since it goes through helper, and it acts on
     * whatever handle db currently holds.
     */
    public void DeleteDatabase(){
    	//drop the table through the helper
    	helper.DropTable(db);   	
    }
    
    //open connection count decrease
    synchronized  public void closeDatabase() {
    	// Logs the count before it is lowered.
    	Log.d(TAG, "closeDatabase: "+mOpenCounter.intValue());
    	// With no handle there is nothing to close, and the count is left as it is.
    	if(db!=null)
    		if(  mOpenCounter.decrementAndGet() == 0) {    			
        		// A transaction still open here was never marked successful, so ending it rolls
        		// its changes back, and this has to happen before the close.
        		if(db.inTransaction()){
    				db.endTransaction();
    			}
        		Log.d(TAG, "after closeDatabase: "+mOpenCounter.intValue());
        	   	// The isOpen check keeps a handle that was already closed elsewhere from being
        	   	// closed a second time.
        	   	if(db.isOpen()){
        	   		db.close();
        	    }
            }
    }
    
    /**
     * Copies every block's collected flag and index from the cursor's row onto the item, so an
     * item written back through update keeps all its blocks' collections.
     */
    private static void readBlockCollects(Cursor cursor, AppItem appitem) {
        // Only a stored 1 becomes true; 0, 2 or any other number reads as false.
        appitem._is_block_1_Collected= (cursor.getInt(cursor.getColumnIndex("_is_block_1_Collected"))==1)?true:false;
        appitem._block_1_Collect_Index=cursor.getInt(cursor.getColumnIndex("_block_1_Collect_Index"));
        appitem._is_block_2_Collected= (cursor.getInt(cursor.getColumnIndex("_is_block_2_Collected"))==1)?true:false;
        appitem._block_2_Collect_Index=cursor.getInt(cursor.getColumnIndex("_block_2_Collect_Index"));
        appitem._is_block_3_Collected= (cursor.getInt(cursor.getColumnIndex("_is_block_3_Collected"))==1)?true:false;
        appitem._block_3_Collect_Index=cursor.getInt(cursor.getColumnIndex("_block_3_Collect_Index"));
        appitem._is_block_4_Collected= (cursor.getInt(cursor.getColumnIndex("_is_block_4_Collected"))==1)?true:false;
        appitem._block_4_Collect_Index=cursor.getInt(cursor.getColumnIndex("_block_4_Collect_Index"));
        appitem._is_block_5_Collected= (cursor.getInt(cursor.getColumnIndex("_is_block_5_Collected"))==1)?true:false;
        appitem._block_5_Collect_Index=cursor.getInt(cursor.getColumnIndex("_block_5_Collect_Index"));
        appitem._is_block_6_Collected= (cursor.getInt(cursor.getColumnIndex("_is_block_6_Collected"))==1)?true:false;
        appitem._block_6_Collect_Index=cursor.getInt(cursor.getColumnIndex("_block_6_Collect_Index"));
    }

    /**
     * Returns every row of appitem in _sortIndex order, with an empty list, never null, when the
     * table has no rows.
     */
    public ArrayList<AppItem> getAllItem(){
    	ArrayList<AppItem> al=new ArrayList<AppItem>();
    	// Ascending order, so an item with _sortIndex 0 comes before one with 3, and the list
    	// order follows the stored sort positions.
    	String sql = "select * from appitem  order by "+"_sortIndex"+" ASC";
		Cursor cursor = db.rawQuery(sql, null);
		
   	    // moveToNext starts before the first row, so the loop visits each row once and ends at
   	    // once on an empty result.
   	    while(cursor.moveToNext()){
	    	AppItem appitem=new AppItem();
   	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
		    // Flags are stored as integers, and only the value 1 turns into true.
		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
		    // The key is read as a string first so that a null or empty value can be told apart
		    // from a real number. A stored "3" is then re-read as the int 3, while null or ""
		    // becomes ShortKeyNum, which is 10.
		    String shortcutkey=cursor.getString(cursor.getColumnIndex("_shortcutkey"));
		    if(shortcutkey==null||shortcutkey.equals(""))
		    appitem._ShortCutKey=ShortKeyNum;
		    else
		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
		    // _isShow is kept as the stored string, not turned into a boolean like the other
		    // flags.
		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
		    // Also copies all six block flags and indexes, so this item can be written back
		    // through update without losing them.
		    readBlockCollects(cursor, appitem);
	        al.add(appitem);
		}
		// The cursor is closed only after the last row has been copied, since each getter reads
		// from the current row.
		cursor.close();
    	return al;
    }
    /**
     * Lists the items whose _liveCollectIndex is 1 or more, in that index order; an index of 0 or
     * below keeps a row out of this list.
     */
    public ArrayList<AppItem> getAllLiveCollectItem(){
    	Log.e(TAG,"getAllLiveCollectItem: ");
    	ArrayList<AppItem> al=new ArrayList<AppItem>();
		// The threshold is passed as a bound argument, not written into the SQL text.
		final String selection = "_liveCollectIndex" + ">=?";
		final String[] selectionArgs = new String[] { "1" };
		// Ascending order on the same column that is filtered, so an item at index 1 comes first
		// and one at index 5 after it.
		Cursor cursor = db.rawQuery("select * from appitem where " + selection
				+ "  order by " + "_liveCollectIndex" + " ASC",
				selectionArgs);
		
   	    while(cursor.moveToNext()){
	    	AppItem appitem=new AppItem();
   	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
		    // Logs each package name that is read, with a message that names the movies method.
		    Log.e(TAG," getAllMoviesItem  appItem._packageName"+appitem._packageName);
		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
		    // The same null-or-empty fallback to ShortKeyNum as in getAllItem.
		    String shortcutkey=cursor.getString(cursor.getColumnIndex("_shortcutkey"));
		    if(shortcutkey==null||shortcutkey.equals(""))
		    appitem._ShortCutKey=ShortKeyNum;
		    else
		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
		    // Every block field is copied, so these items can also be passed to update as they
		    // are.
		    readBlockCollects(cursor, appitem);
	        al.add(appitem);
		}
		cursor.close();
    	return al;
    }
    /**
     * Lists the items whose _moviesIndex is 1 or more, ordered by that index, so update's max+1
     * numbering places the newest movie at the end.
     */
    public ArrayList<AppItem> getAllMoviesItem(){
    	Log.e(TAG," getAllMoviesItem  ...........................");
    	ArrayList<AppItem> al=new ArrayList<AppItem>();
		// A row with _moviesIndex 0 fails the ">= 1" test and is left out.
		final String selection = "_moviesIndex" + ">=?";
		final String[] selectionArgs = new String[] { "1" };
		Cursor cursor = db.rawQuery("select * from appitem where " + selection
				+ "  order by " + "_moviesIndex" + " ASC",
				selectionArgs);
		
   	    // One AppItem per matching row, with every column copied as in getAllItem.
   	    while(cursor.moveToNext()){
	    	AppItem appitem=new AppItem();
   	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
		    Log.e(TAG," getAllMoviesItem  appItem._packageName"+appitem._packageName);
		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
		    // Null or empty keys become ShortKeyNum here as well.
		    String shortcutkey=cursor.getString(cursor.getColumnIndex("_shortcutkey"));
		    if(shortcutkey==null||shortcutkey.equals(""))
		    appitem._ShortCutKey=ShortKeyNum;
		    else
		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
		    readBlockCollects(cursor, appitem);
	        al.add(appitem);
		}
		cursor.close();
    	return al;
    }
    
    	/**
    	 * This is the shortcut key given to rows whose _shortcutkey is null or empty. The block
    	 * bounds below match the six block column sets.
    	 */
    	public static final int ShortKeyNum = 10;
    	/**
    	 * These two bounds are the only guard on blockIndex before it is pasted into a column name
    	 * below.
    	 */
    	private static int minCollectBlockIndex = 1;
    	private static int maxCollectBlockIndex = 6;
        public ArrayList<AppItem> getCollectedItemByBlockIndex(int blockIndex){
    	Log.i(TAG," getCollectedItemByBlockIndex  .........blockIndex=" + blockIndex);
    	// The range check comes before the column names are built, because blockIndex is
    	// concatenated into the SQL. Only 1 to 6 have matching columns. Out of
    	// range the method returns null, not an empty list, so callers must check for it.
    	if(blockIndex>=minCollectBlockIndex&&blockIndex<=maxCollectBlockIndex){
    		// For blockIndex 2 these build "_is_block_2_Collected" and "_block_2_Collect_Index",
    		// so each block has its own flag and order column.
    		String searchItemColumnName="_is_block_"+blockIndex+"_Collected";
    		String searchItemIndexColumnName="_block_"+blockIndex+"_Collect_Index";
        	ArrayList<AppItem> al=new ArrayList<AppItem>();
    		// The filter is on the flag column but the sort is on the index column, so only
    		// flagged rows appear, and they appear in that block's own order.
    		final String selection = searchItemColumnName + ">=?";
    		final String[] selectionArgs = new String[] { "1" };    		
    		Cursor cursor = db.rawQuery("select * from appitem where " + selection
    				+ "  order by " + searchItemIndexColumnName + " ASC",
    				selectionArgs);		
       	    while(cursor.moveToNext()){
    	    	AppItem appitem=new AppItem();
       	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
    	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
    		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
    		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
    		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
    		    // Logs each package name that is read, with a message that names the movies
    		    // method.
    		    Log.e(TAG," getAllMoviesItem  appItem._packageName"+appitem._packageName);
    		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
    		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
    		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
    		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
    		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
    		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
    		    String shortcutkey=cursor.getString(cursor.getColumnIndex("_shortcutkey"));
    		    if(shortcutkey==null||shortcutkey.equals(""))
    		    appitem._ShortCutKey=ShortKeyNum;
    		    else
    		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
    		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
    		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
    		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
    		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
    		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
    		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
    		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
    		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
    		    // Every block's flag and index is copied, so an item written back through update keeps
    		    // the other blocks' collections.
    		    readBlockCollects(cursor, appitem);
    	        // Items are appended in cursor order, so the list keeps the ascending block index
    	        // order.
    	        al.add(appitem);
    		}
    		cursor.close();
        	return al;
    	}else{
    		// Logged at info level, and the caller gets null rather than an empty list.
    		Log.i(TAG, "block is not in range 1-6");
    		return null;
    	}
    }
        
    /**
     * Lists the items whose _liveIndex is 1 or more, in that index order, with an empty list when
     * none match.
     */
    public ArrayList<AppItem> getAllLiveItem(){
    	ArrayList<AppItem> al=new ArrayList<AppItem>();
    		final String selection = "_liveIndex" + ">=?";
    		final String[] selectionArgs = new String[] { "1" };    		
    		// The single space before "order by" is enough, since the selection string ends with
    		// "?".
    		Cursor cursor = db.rawQuery("select * from appitem where " + selection
    				+ " order by " + "_liveIndex" + " ASC",
    				selectionArgs);		
       	    while(cursor.moveToNext()){
    	    	AppItem appitem=new AppItem();
       	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
    	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
    		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
    		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
    		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
    		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
    		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
    		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
    		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
    		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
    		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
    		    String shortcutkey=cursor.getString(cursor.getColumnIndex("_shortcutkey"));
    		    // Null or empty keys fall back to ShortKeyNum, as in the other list queries.
    		    if(shortcutkey==null||shortcutkey.equals(""))
    		    appitem._ShortCutKey=ShortKeyNum;
    		    else
    		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
    		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
    		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
    		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
    		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
    		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
    		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
    		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
    		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
    	        // readBlockCollects is not called in this loop, so the block fields keep the
    	        // values a new AppItem starts with.
    	        al.add(appitem);
    		}
    		cursor.close();
        	return al;
    	
    }
    
    /**
     * Looks up by _appType, but it moves the cursor only once, so the list holds at most one item,
     * the first row the query returns.
     */
    public ArrayList<AppItem> getAppItemByType(int apptype){    
    	ArrayList<AppItem> al=new ArrayList<AppItem>();
    		// The type is passed as a string argument and compared with _appType.
    		Cursor cursor = db.rawQuery("select * from appitem where _appType=?", new String[]{String.valueOf(apptype)});    		
       	    // An if, not a while, so any further matching rows are not read.
       	    if(cursor.moveToNext()){
    	    	AppItem appitem=new AppItem();
       	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
    	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
    		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
    		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
    		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
    		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
    		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
    		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
    		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
    		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
    		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
    		    // The key is read directly as an int here, with no ShortKeyNum fallback for a null
    		    // or empty value.
    		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
    		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
    		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
    		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
    		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
    		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
    		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
    		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
    		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
    	        // The block fields are not read here either, so they stay at a new AppItem's
    	        // starting values.
    	        al.add(appitem);
    		}
    		cursor.close();
        	return al;
    	
    }
    
    /**
     * Returns the one row with this _id as an AppItem, or null when there is no such row, so
     * callers must check the result.
     */
    public AppItem getAppItemById(int id){    	
    	// The id is bound as a string argument rather than pasted into the SQL.
    	Cursor cursor = db.rawQuery("select * from appitem where _id=?", new String[]{String.valueOf(id)});    		
   	    if(cursor.moveToNext()){
	    	AppItem appitem=new AppItem();
   	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
		    // No ShortKeyNum fallback in this method; the column is read straight as an int.
		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
		    // Block fields are copied too, so a lookup followed by update keeps every block's
		    // collection.
		    readBlockCollects(cursor, appitem);
	        // The cursor is closed in both branches before returning, because the method exits
	        // from inside each branch.
	        cursor.close();
	        return appitem;
		}else{
		    cursor.close();
	        return null;
        }
    }
    
    /**
     * Returns the first row whose _packageName matches, or null when none does.
     */
    public AppItem getAppItemByPackageName(String packageName){    	
    	// String.valueOf turns a null packageName into the four-letter text "null", so a null
    	// argument searches for that text and not for a SQL NULL.
    	Cursor cursor = db.rawQuery("select * from appitem where _packageName=?", new String[]{String.valueOf(packageName)});    		
   	    if(cursor.moveToNext()){
	    	AppItem appitem=new AppItem();
   	 	    appitem._id = cursor.getInt(cursor.getColumnIndex("_id"));
	 	    appitem._title = cursor.getString(cursor.getColumnIndex("_title"));
		    appitem._packageName = cursor.getString(cursor.getColumnIndex("_packageName"));
		    appitem._className = cursor.getString(cursor.getColumnIndex("_className"));
		    int isCTitle=cursor.getInt(cursor.getColumnIndex("_isCustomTitle"));
		     if(isCTitle==1) appitem._isCustomTitle=true; else appitem._isCustomTitle=false;
		    int isCIcon=cursor.getInt(cursor.getColumnIndex("_isCustomIcon"));
		     if(isCIcon==1) appitem._isCustomIcon=true; else appitem._isCustomIcon=false;
		    appitem._iconPath=cursor.getString(cursor.getColumnIndex("_iconPath"));
		    appitem._appType=cursor.getInt(cursor.getColumnIndex("_appType"));
		    appitem._sortIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
		    // The key is read straight as an int, with no fallback for a null or empty value.
		    appitem._ShortCutKey=cursor.getInt(cursor.getColumnIndex("_shortcutkey"));
		    appitem._isShow=cursor.getString(cursor.getColumnIndex("_isShow"));
		    int isCollect=cursor.getInt(cursor.getColumnIndex("_isMovies"));
		    if(isCollect==1) appitem._isMovies=true; else appitem._isMovies=false;
		    appitem._moviesIndex=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
		    appitem._liveIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
		    appitem._liveCollectIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
		    int islivecollect=cursor.getInt(cursor.getColumnIndex("_isliveCollect"));
		    if(islivecollect==1) appitem._isliveCollect=true; else appitem._isliveCollect=false;
		    // All six block flags and indexes are copied, which update needs in order to write
		    // them back unchanged.
		    readBlockCollects(cursor, appitem);
	        cursor.close();
	        return appitem;
		}else{
		    cursor.close();
	        return null;
        }
    }
    
    // db transaction 
 	public void Add(AppItem appitem) {
 		// The transaction begins before the try block, so the finally below always has a
 		// transaction to end.
 		db.beginTransaction();
 		int isCustomTitle=0;
 		int isCustomIcon=0;
 		int isCollect=0;
 		int isliveCollect=0;
 		// Booleans become 1 for true and 0 for false, the same values the readers compare against.
 		if(appitem._isCustomTitle)isCustomTitle=1;
 		if(appitem._isCustomIcon)isCustomIcon=1;
 		if(appitem._isMovies)isCollect=1;
 		if(appitem._isliveCollect)isliveCollect=1;
	    // The same 0 or 1 mapping for each of the six block flags.
	    int isblock1collected=(appitem._is_block_1_Collected)?1:0;
	    int isblock2collected=(appitem._is_block_2_Collected)?1:0;
	    int isblock3collected=(appitem._is_block_3_Collected)?1:0;
	    int isblock4collected=(appitem._is_block_4_Collected)?1:0;
	    int isblock5collected=(appitem._is_block_5_Collected)?1:0;
	    int isblock6collected=(appitem._is_block_6_Collected)?1:0;
 		try {
 			 // _id is given a literal null rather than appitem._id, so whatever id the item
 			 // carries is not written. The 27 placeholders take the array values in order, and the
 			 // array must list the six block indexes before the six block flags, just as the
 			 // column list does.
 			 db.execSQL("insert into appitem("+"_id"
 					+","+"_title"+"," + "_packageName" 
 					+","+"_className"+","
 					+ "_isCustomTitle"+", " + "_isCustomIcon"
 					+", " + "_iconPath"+", "
 					+ "_appType"
 					+", " + "_sortIndex"+", "
 					+ "_shortcutkey"+", " + "_isShow" 					
 					+ ", " + "_isMovies"+", "+"_moviesIndex" 
 					+ ", " +"_liveIndex"+", " + "_isliveCollect"
					+ ", " +"_liveCollectIndex"
					+ ", " +"_block_1_Collect_Index"
					+ ", " +"_block_2_Collect_Index"
					+ ", " +"_block_3_Collect_Index"
					+ ", " +"_block_4_Collect_Index"
					+ ", " +"_block_5_Collect_Index"
					+ ", " +"_block_6_Collect_Index"
					+ ", " + "_is_block_1_Collected"
					+ ", " + "_is_block_2_Collected"					
					+ ", " + "_is_block_3_Collected"
					+ ", " + "_is_block_4_Collected"
					+ ", " + "_is_block_5_Collected"
					+ ", " + "_is_block_6_Collected"
 					+")values(" + "null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?, ?, ?, ?,?,?,?, ?, ?, ?,?,?,?)",
					new Object[] { 
             		appitem._title, 
             		appitem._packageName,
             		appitem._className,
             		isCustomTitle,
             		isCustomIcon,
             		appitem._iconPath,
             		appitem._appType,
             		appitem._sortIndex,
             		appitem._ShortCutKey,
             		appitem._isShow,
             		isCollect,
             		appitem._moviesIndex,
             		appitem._liveIndex,
             		isliveCollect,
             		appitem._liveCollectIndex,
        			appitem._block_1_Collect_Index,
        			appitem._block_2_Collect_Index,
        			appitem._block_3_Collect_Index,
        			appitem._block_4_Collect_Index,
        			appitem._block_5_Collect_Index,
        			appitem._block_6_Collect_Index,
        			isblock1collected,
        			isblock2collected,
        			isblock3collected,
        			isblock4collected,
        			isblock5collected,
        			isblock6collected,
        			});
 			// Marking success here is what lets endTransaction commit. If execSQL throws first,
 			// this line is skipped.
 			db.setTransactionSuccessful();
 		} finally {
 			// In finally, so the transaction ends even when the insert throws; without the success
 			// mark it is rolled back.
 			db.endTransaction();
 		}
 	}
 	
    /**
     * Overwrites every stored column of the row whose _id equals the id argument, not appitem._id.
     * For example, update(item, 7) writes item's fields into row 7 whatever item._id holds. Unlike
     * Add, it runs without a transaction of its own.
     */
    public void update(AppItem appitem,int id) {
 		int isCustomTitle=0;
 		int isCustomIcon=0;
 		int isCollect=0;
 		int isliveCollect=0;
 		if(appitem._isCustomTitle)isCustomTitle=1;
 		if(appitem._isCustomIcon)isCustomIcon=1;
 		// For an item marked as a movie, the index is always recomputed, and the new value is
 		// written into the caller's own AppItem as well as the row.
 		if(appitem._isMovies){
 			Log.e(TAG,"#################update movies id....=.."+appitem._moviesIndex);
 			isCollect=1;
			// This puts the item after the current highest movie index. If the highest
			// _moviesIndex in the table is 4, the item gets 5. The item's own row counts in that
			// maximum, so updating the item that already holds 4 still moves it to 5.
			appitem._moviesIndex=getMoviesMaxSortIndex()+1;
 			Log.e("update","item._isMovies=true,name="+appitem._title);
 		}
 		// A live-collect item keeps the _liveCollectIndex it already carries; only the flag is
 		// converted.
 		if(appitem._isliveCollect){
 			Log.e(TAG,"#################update movies id....=.."+appitem._liveCollectIndex);
 			isliveCollect=1;
 			Log.e("update","item._liveCollectIndex=true,name="+appitem._title);
 		}
	    // Each block flag goes into the row as 0 or 1, so every block's collection state is
	    // replaced by what the item holds.
	    int isblock1collected=(appitem._is_block_1_Collected)?1:0;
	    int isblock2collected=(appitem._is_block_2_Collected)?1:0;
	    int isblock3collected=(appitem._is_block_3_Collected)?1:0;
	    int isblock4collected=(appitem._is_block_4_Collected)?1:0;
	    int isblock5collected=(appitem._is_block_5_Collected)?1:0;
	    int isblock6collected=(appitem._is_block_6_Collected)?1:0;
    	// The last array element, id, fills the placeholder in the where clause, so the array has
    	// one more value than there are columns being set.
    	db
    		.execSQL(
    				"update appitem set "
    				+"_title"+"=?,"
    				+"_packageName"+"=?,"
    				+"_className"+" =?,"
    				+"_isCustomTitle"+"=?,"
    				+"_isCustomIcon"+"=?, "
    				+"_iconPath"+"=?, "
    				+"_appType"+" =?, "
    				+"_sortIndex"+"=?,"
    				+"_shortcutkey"+"=?,"
    				+"_isShow"+"=? "
    				+","+"_isMovies"+" =?,"
    				+"_moviesIndex"+"=?,"
    				+"_liveIndex"+"=?,"    				
    				+"_isliveCollect"+"=?,"    				
    				+"_liveCollectIndex"+"=?,"    				    				
    				+"_block_1_Collect_Index"+"=?,"    				    				
    				+"_block_2_Collect_Index"+"=?,"    				    				
    				+"_block_3_Collect_Index"+"=?,"    				    				
    				+"_block_4_Collect_Index"+"=?,"    				    				
    				+"_block_5_Collect_Index"+"=? "    				  				    				
    				+","+"_block_6_Collect_Index"+"=? "   
					+" ,"+"_is_block_1_Collected"+"=? " 
					+","+"_is_block_2_Collected"+"=?" 					
					+","+"_is_block_3_Collected"+"=?"    				    				 
					+","+"_is_block_4_Collected"+"=?"    				  			
					+","+"_is_block_5_Collected"+"=?"    				  						
					+","+"_is_block_6_Collected"+"=?"    				  						
    				+" where " + "_id" + "=?",
    				new Object[] { 
    					appitem._title,
    					appitem._packageName,
    					appitem._className,
    					isCustomTitle,
    					isCustomIcon,
    					appitem._iconPath,
    					appitem._appType,
    					appitem._sortIndex,
    					appitem._ShortCutKey,
    					appitem._isShow,
    					isCollect,
    					appitem._moviesIndex,
    					appitem._liveIndex,
    					isliveCollect,
    					appitem._liveCollectIndex,
    					appitem._block_1_Collect_Index,
    					appitem._block_2_Collect_Index,
    					appitem._block_3_Collect_Index,
    					appitem._block_4_Collect_Index,
    					appitem._block_5_Collect_Index,
    					appitem._block_6_Collect_Index,
    					isblock1collected,
    					isblock2collected,
    					isblock3collected,
    					isblock4collected,
    					isblock5collected,
    					isblock6collected,
    					id });
    }
    
    /**
     * Removes the row with this _id; an id that matches no row changes nothing.
     */
    public void del(int id) {
 		db.execSQL("delete from appitem where " + "_id" + "=?",
                 new String[] { String.valueOf(id) }); 	
    }
    
	/**
	 * Returns the highest value in the given block's index column, or -1 when the table is empty.
	 * For blockIndex 4 it reads "_block_4_Collect_Index". There is no 1-to-6 check here as there
	 * is in getCollectedItemByBlockIndex.
	 */
	public int getBlockCollectSortIndex(int blockIndex){
		int maxSortIndex=-1;
		String searchItemIndexColumnName="_block_"+blockIndex+"_Collect_Index";
		// Sorting the whole table in descending order puts the largest value in the first row, so
		// only that one row is read.
		String sql="select * from appitem  order by "+searchItemIndexColumnName+" DESC";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			// If every row holds 0 in this column the result is 0, so a caller that adds 1 starts
			// the block's order at 1.
			int blockIndex_CollectIndex=cursor.getInt(cursor.getColumnIndex(searchItemIndexColumnName));
			maxSortIndex=blockIndex_CollectIndex;
		}
		cursor.close();
		return maxSortIndex;
	}
	
	/**
	 * Highest _sortIndex in the table, or -1 when it is empty, so adding 1 gives the next free
	 * position, for example 0 for the first item.
	 */
	public int getMaxSortIndex(){
		int maxSortIndex=-1;
		// Descending order, so the first row carries the maximum.
		String sql="select * from appitem  order by "+"_sortIndex"+" DESC";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			int maxIndex=cursor.getInt(cursor.getColumnIndex("_sortIndex"));
			maxSortIndex=maxIndex;
		}
		cursor.close();
		return maxSortIndex;
	}
	/**
	 * Highest _liveCollectIndex, or -1 for an empty table. Rows not in the live-collect list hold
	 * values below 1, so they do not raise the result once any row is listed.
	 */
	public int getLiveCollectMaxSortIndex(){
		int maxSortIndex=-1;
		String sql="select * from appitem  order by "+"_liveCollectIndex"+" DESC";
		// Only the first row of the descending sort is read before the cursor is closed.
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			int maxIndex=cursor.getInt(cursor.getColumnIndex("_liveCollectIndex"));
			maxSortIndex=maxIndex;
		}
		cursor.close();
		return maxSortIndex;
	}
	
	/**
	 * Highest _moviesIndex, or -1 for an empty table; update adds 1 to this to place an item at
	 * the end of the movies list.
	 */
	public int getMoviesMaxSortIndex(){
		int maxSortIndex=-1;
		String sql="select * from appitem  order by "+"_moviesIndex"+" DESC";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			// With three movies at indexes 1, 2 and 3 this reads 3, and update then assigns 4.
			int movies=cursor.getInt(cursor.getColumnIndex("_moviesIndex"));
			maxSortIndex=movies;
		}
		cursor.close();
		return maxSortIndex;
	}
	/**
	 * Highest _liveIndex, or -1 for an empty table, so that adding 1 gives the next position in
	 * getAllLiveItem's order.
	 */
	public int getLiveMaxSortIndex(){
		int maxSortIndex=-1;
		String sql="select * from appitem  order by "+"_liveIndex"+" DESC";
		// The table is sorted in descending order on _liveIndex, and only the top row is
		// inspected.
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			int maxIndex=cursor.getInt(cursor.getColumnIndex("_liveIndex"));
			maxSortIndex=maxIndex;
		}
		cursor.close();
		return maxSortIndex;
	}
}
