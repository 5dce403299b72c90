/*
 * Caches the app's lists in one SQLite database through Android's SQLiteOpenHelper. onCreate
 * builds eighteen tables, each with an autoincrement pkey at position 0 followed by TEXT columns.
 * onUpgrade and onDowngrade drop all eighteen and rebuild them. Most tables have an add method
 * that inserts one row and closes the connection, a get method that runs SELECT * and flattens the
 * columns from position 1 onward into one ArrayList<String>, and a delete method that clears the
 * table. The readers depend on the column positions fixed in the CREATE strings, so a column added
 * to or moved in a CREATE string shifts every index its getter reads.
 */
package com.solnolin.karatrazak;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The constructor only records the name and version. The schema is built by onCreate the first
 * time getWritableDatabase or getReadableDatabase finds a file with no schema. Only addnews and
 * getmainadchange are synchronized, and both lock this instance; every other method takes no Java
 * lock.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	
	// All Static variables
    // Database Version
 private static final int DATABASE_VERSION = 1;
 
 // Table names
 private static final String TABLE_NEWS = "news";
 /**
  * Table-name constants used by the add, get and delete methods. Several CREATE and every DROP
  * statement spell the same names as literals, so changing one of these values without editing
  * those literals leaves a method aimed at a table that onCreate never made.
  */
 private static final String TABLE_FUND_UTILISATION = "fundutilisation";
 private static final String TABLE_VISION = "vision";
 private static final String TABLE_VIDEO_GALLERY = "videogallery";
 private static final String TABLE_IMAGE_GALLERY = "imagegallery";
 private static final String TABLE_IMPCONTACT = "impcontact";
 private static final String TABLE_DOWNLOAD_LIST = "downloadlist";
 private static final String TABLE_NIYAMASABHA = "niyamasabha";
 private static final String TABLE_MANIFESTO_DETAILS = "manifestodetails";
 private static final String TABLE_MEDIA_GALLERY= "mediagallery";
 private static final String TABLE_MAIN_AD_CHANGE= "mainadchange";
 private static final String TABLE_FONTSIZE ="fontsize";
 private static final String TABLE_MAIN_AD_LINK ="mainadlink";
  
 // Contacts table name
 private static final String TABLE_CONTACTS = "contacts";
 private static final String TABLE_TODAYLIST = "todaylist";
 private static final String TABLE_USER = "user";
 private static final String TABLE_APPOINMENTLIST = "appoinmentlist";
 /**
  * develpomentintiative, spelled this way, is the real table name, and both drop blocks use the
  * same literal spelling. All three places must keep matching spellings, or the rebuild in
  * onUpgrade will fail on a leftover table.
  */
 private static final String TABLE_DEVELOPMENT_INITIATIVE = "develpomentintiative";
 
 /**
  * Private column names used as ContentValues keys by the add methods. Some CREATE strings, such
  * as news, todaylist, user and manifestodetails, write the names as literals instead, so each
  * value here must equal that literal text or inserts will name a missing column.
  */
 private static final String adchange = "adchange";
 private static final String adsid = "adsid";
 private static final String adslink ="adslink";
 private static final String duration="duration";
 /**
  * The column fontsize has the same name as its table; SQLite keeps table and column names in
  * separate scopes, so this works.
  */
 private static final String fontsize = "fontsize";
 /**
  * imageid and imagetitle form the two data columns of both imagegallery and mediagallery, which
  * therefore share a row layout.
  */
 private static final String imageid = "imageid";
 private static final String imagetitle = "imagetitle";
 private static final String newsdate = "newsdate";
 private static final String newsid = "newsid";
 private static final String newsphotocount = "newsphotocount";
 private static final String newstitle= "newstitle";
 /**
  * Every table puts pkey at position 0. The CREATE strings spell it literally, and the get methods
  * skip it by starting at getString(1).
  */
 private static final String pkey = "pkey";
 private static final String settingsdis = "settingsdis";
 private static final String settingssn = "settingssn";
 private static final String settingstext = "settingstext";
 private static final String todaydate = "todaydate";
 private static final String todayfunction = "todayfunction";
 private static final String todayid = "todayid";
 private static final String todayplace = "todayplace";
 private static final String todaytime = "todaytime";
 private static final String usermob= "usermob";
 private static final String username = "username";
 private static final String videoid= "videoid";
 private static final String videoname ="videoname";
  
  /**
   * Set once, when the class is initialized, from Tempvariable.dbname. The value it held at that
   * moment is the file every instance of this helper opens.
   */
  private static final String DATABASE_NAME =Tempvariable.dbname;
  
  
/*Table 1*/public static String visionid = "visionid";
     /**
      * None of the CREATE statements below include these four names. The vision table is built
      * from vision_sn, vision_title and vision_discription instead.
      */
     public static String visiontitle = "visiontitle";
     public static String visioncontent = "visioncontent";
     public static String visionphotocount = "visionphotocount";

/*Table 3*/
			 public static String apposn = "sn";
			 /**
			  * The names sn, title and status repeat across groups, which works because each is
			  * unique within its own table. These fields are public and non-final, and the CREATE
			  * strings are built from them once at class initialization. Reassigning one later
			  * would leave the schema unchanged while inserts start using the new key.
			  */
			 public static String appodate = "appodate";
			 public static String appotime = "appotime";
			 public static String appoplace = "place";
			 public static String appopurpose = "purpose";
			 public static String apponame = "name";
			 public static String appocontact = "contact";
			 public static String appostatus = "status";
	
/*Table 4*/		 public static String dev_sn = "sn";
			 /**
			  * Both develpomentintiative and niyamasabha are built from these four names, so the
			  * two tables share one four-column layout.
			  */
			 public static String dev_heading = "heading";
			 public static String dev_message = "message";
			 public static String dev_play = "play";
			 
/*Table 5*/		 public static String fund_sn = "sn";
			/**
			 * fund_sn through fund_status, together with fundtype, make up the fundutilisation
			 * columns. The CREATE string places fundtype between panchayath and amount, not in the
			 * declaration order shown here.
			 */
			public static String fund_projectname = "projectname";
			public static String fund_panchayath = "panchayath";
			public static String fund_amount= "amount";
			public static String fund_status = "status";
			
/*Table 6*/		public static String vision_sn = "sn";
			public static String vision_title = "title";
			public static String vision_discription = "discription";
			
/*Table 7*/		public static String contactid = "id";				 
			/**
			 * contacttitle and contact appear in both the contacts and impcontact CREATE strings.
			 * The database column behind contact is literally named discirpition.
			 */
			public static String contacttitle = "title";
			public static String contact = "discirpition";
			public static String email = "email";
			public static String fbid = "fbid";
				
/*Table 8*/		public static String song_sn = "sn";
				public static String song_title = "title";
			/**
			 * fundtype is declared with the song fields but belongs only to fundutilisation, where
			 * it is data column 4. getfund therefore returns type at offset 3 and amount at offset
			 * 4 within each six-string row.
			 */
			public static String fundtype = "fundtype";
					
					
  /**
   * Fixes what getnews reads: position 1 is newsid, 2 is newstitle, 3 is newsdate and 4 is
   * newsphotocount, all stored as TEXT.
   */
  private static String CREATE_NEWS_TABLE ="CREATE TABLE news" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+"newsid" + " TEXT,"+
			"newstitle" + " TEXT,"
			+ "newsdate" + " TEXT," + "newsphotocount" + " TEXT"+")";
  
  private static String CREATE_FONTSIZE_TABLE ="CREATE TABLE fontsize" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ "fontsize" + " TEXT"+")";

  /**
   * Holds only title and discirpition after pkey. addcontact and getcontact work on impcontact,
   * not on this table.
   */
  private static String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
          + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + contacttitle + " TEXT,"
          + contact + " TEXT" + ")";
  
 /**
  * Column positions 1 to 5 are todayid, todayfunction, todayplace, todaytime and todaydate,
  * matching the parameter order of addtoday.
  */
 private static String CREATE_TODAYLIST_TABLE ="CREATE TABLE todaylist" + "("
			  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+"todayid" + " TEXT,"+
				"todayfunction" + " TEXT,"
				+ "todayplace" + " TEXT," + "todaytime" + " TEXT,"+ "todaydate" + " TEXT" + ")";	  
 /**
  * Two data columns: username at 1 and usermob at 2.
  */
 private static String CREATE_USER_TABLE ="CREATE TABLE user" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+"username" + " TEXT,"+
			"usermob" + " TEXT" + ")";	
 /**
  * Eight data columns at positions 1 to 8, in the same order getappoinment copies them out and
  * addappoinment takes them as parameters.
  */
 private static String CREATE_APPOINMENTLIST_TABLE = "CREATE TABLE " + TABLE_APPOINMENTLIST + "("
         + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + apposn + " TEXT,"
         + appodate + " TEXT," + appotime + " TEXT," + appoplace + " TEXT,"+
         appopurpose + " TEXT," + apponame + " TEXT," + appocontact + " TEXT,"+
         appostatus + " TEXT" + ")";	  
 private static String CREATE_DEVELOPMENT_INITIATIVE_TABLE = "CREATE TABLE " + TABLE_DEVELOPMENT_INITIATIVE + "("
         + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + dev_sn + " TEXT,"
         + dev_heading + " TEXT," + dev_message + " TEXT," + dev_play + " TEXT"+")";	  
 /**
  * Six data columns. For example, addfund("1","Road","P","Grant","500","Done") reads back from
  * getfund as 1, Road, P, Grant, 500, Done.
  */
 private static String CREATE_FUND_UTILISATION_TABLE = "CREATE TABLE " + TABLE_FUND_UTILISATION + "("
         + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + fund_sn + " TEXT,"
         + fund_projectname + " TEXT," + fund_panchayath + " TEXT," + fundtype + " TEXT,"+
         fund_amount + " TEXT," + fund_status + " TEXT"+")";
 /**
  * Three data columns: sn, title and discription.
  */
 private static String CREATE_VISION_TABLE = "CREATE TABLE " + TABLE_VISION + "("
         + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + vision_sn + " TEXT,"
         + vision_title + " TEXT," + vision_discription + " TEXT"+")";
 /**
  * Stores name, then id, then duration; getplaylist returns them in that order, not with id first.
  */
 private static String CREATE_VIDEOGALLERY_TABLE ="CREATE TABLE videogallery" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+videoname + " TEXT,"+
			videoid + " TEXT,"
			+ duration + " TEXT" +")";	
 private static String CREATE_IMAGEGALLERY_TABLE ="CREATE TABLE imagegallery" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+imageid + " TEXT,"+
		  imagetitle + " TEXT" +")";	
 /**
  * Five data columns. The column named id sits at position 1 and is separate from pkey at position
  * 0.
  */
 private static String CREATE_IMPCONTACT_TABLE ="CREATE TABLE " + TABLE_IMPCONTACT + "(" 
		 + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + contactid + " TEXT,"
         + contacttitle + " TEXT," + contact + " TEXT," + email + " TEXT,"+
		 fbid + " TEXT" + ")";
 /**
  * Two data columns, sn and title, read back as pairs by getdownload.
  */
 private static String CREATE_DOWNLOADLIST_TABLE ="CREATE TABLE " + TABLE_DOWNLOAD_LIST + "(" 
		 + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + song_sn + " TEXT,"
         + song_title + " TEXT" +")";
 /**
  * Same layout as develpomentintiative, built from the same dev_ names, but with separate rows.
  */
 private static String CREATE_NIYAMASABHA_TABLE ="CREATE TABLE " + TABLE_NIYAMASABHA + "(" 
		 + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT," + dev_sn + " TEXT,"
         + dev_heading + " TEXT," + dev_message + " TEXT," + dev_play + " TEXT" + ")";
 /**
  * settingssn, settingstext and settingsdis sit at positions 1 to 3. addmanifesto fills them from
  * its id, text and dis parameters.
  */
 private static String CREATE_MANIFESTODETAILS_TABLE ="CREATE TABLE manifestodetails" + "("
			  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+"settingssn" + " TEXT,"+
			"settingstext" +" TEXT,"+
			"settingsdis" + " TEXT" +")";	
 /**
  * Same two-column shape as imagegallery; the two tables are filled and cleared independently.
  */
 private static String CREATE_MEDIAGALLERY_TABLE ="CREATE TABLE mediagallery" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+imageid + " TEXT,"+
		  imagetitle + " TEXT" +")";	
 /**
  * A single data column at position 1, which getmainadchange reads.
  */
 private static String CREATE_MAINADCHANGE_TABLE ="CREATE TABLE mainadchange" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+adchange + " TEXT" +")";	
 /**
  * adsid sits at position 1 and adslink at position 2. getmainadlink filters on adsid and returns
  * position 2.
  */
 private static String CREATE_MAINADLINK_TABLE="CREATE TABLE mainadlink" + "("
		  + "pkey" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+adsid + " TEXT,"
				  +adslink + " TEXT" +")";	
public DatabaseHandler(Context context) {
	// A null CursorFactory selects the default cursors. The stored version is compared with
	// DATABASE_VERSION to choose between onCreate, onUpgrade and onDowngrade.
	super(context, DATABASE_NAME, null, DATABASE_VERSION);
}

@Override
public void onCreate(SQLiteDatabase db) {
	// Runs on a fresh file, and again at the end of onUpgrade and onDowngrade after every table is
	// dropped. These are plain CREATE TABLE statements without IF NOT EXISTS, so any table added
	// here must also be dropped in both of those methods, or the rebuild stops on a table that
	// already exists.
	db.execSQL(CREATE_NEWS_TABLE);
	db.execSQL(CREATE_FONTSIZE_TABLE);
	db.execSQL(CREATE_CONTACTS_TABLE);
	db.execSQL(CREATE_TODAYLIST_TABLE);
	db.execSQL(CREATE_USER_TABLE);
	 db.execSQL(CREATE_APPOINMENTLIST_TABLE);
	db.execSQL(CREATE_DEVELOPMENT_INITIATIVE_TABLE);
	db.execSQL(CREATE_FUND_UTILISATION_TABLE);
	db.execSQL(CREATE_VISION_TABLE);
	db.execSQL(CREATE_VIDEOGALLERY_TABLE);
	db.execSQL(CREATE_IMAGEGALLERY_TABLE);
	 db.execSQL(CREATE_IMPCONTACT_TABLE);
	 db.execSQL(CREATE_DOWNLOADLIST_TABLE);
	 db.execSQL(CREATE_NIYAMASABHA_TABLE);
	 db.execSQL(CREATE_MANIFESTODETAILS_TABLE)	;
	 db.execSQL(CREATE_MEDIAGALLERY_TABLE);
	 db.execSQL(CREATE_MAINADCHANGE_TABLE);
	 db.execSQL(CREATE_MAINADLINK_TABLE);
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drops each table with its own execSQL call, because execSQL runs only one statement at a
    // time, then rebuilds through onCreate. Nothing is copied across, so every cached row is lost
    // on a version change.
    String dropNEWS = "DROP TABLE IF EXISTS news";
    db.execSQL(dropNEWS);
    String dropfs = "DROP TABLE IF EXISTS fontsize";
    db.execSQL(dropfs);
    
// Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
    String droptd = "DROP TABLE IF EXISTS todaylist";
    db.execSQL(droptd);
    String dropuser = "DROP TABLE IF EXISTS user";
    db.execSQL(dropuser);
    String dropap= "DROP TABLE IF EXISTS appoinmentlist";
    db.execSQL(dropap);
    String dode = "DROP TABLE IF EXISTS develpomentintiative";
    db.execSQL(dode);
    String dofund = "DROP TABLE IF EXISTS fundutilisation";
    db.execSQL(dofund);
    String dovision = "DROP TABLE IF EXISTS vision";
    db.execSQL(dovision);
    String dovideogallery = "DROP TABLE IF EXISTS videogallery";
    db.execSQL(dovideogallery);
    String doimagegallery = "DROP TABLE IF EXISTS imagegallery";
    db.execSQL(doimagegallery);
    String doimpcontact = "DROP TABLE IF EXISTS impcontact";
    db.execSQL(doimpcontact);
    String dodonwnloadlist = "DROP TABLE IF EXISTS downloadlist";
    db.execSQL(dodonwnloadlist);
    String donyama = "DROP TABLE IF EXISTS niyamasabha";
    db.execSQL(donyama);
    String domanifesto= "DROP TABLE IF EXISTS manifestodetails";
    db.execSQL(domanifesto);
    String domedia = "DROP TABLE IF EXISTS mediagallery";
    db.execSQL(domedia);
    String domain = "DROP TABLE IF EXISTS mainadchange";
    db.execSQL(domain);
    String domainlink = "DROP TABLE IF EXISTS mainadlink";
    db.execSQL(domainlink);
// Create tables again
    onCreate(db);
}

/**
 * SQLiteOpenHelper's default onDowngrade throws. This override lets a helper whose
 * DATABASE_VERSION is lower than the file's stored version open the file by wiping and rebuilding
 * it, the same way onUpgrade does.
 */
@Override
public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    String dropNEWS = "DROP TABLE IF EXISTS news";
    db.execSQL(dropNEWS);
    String dropfs = "DROP TABLE IF EXISTS fontsize";
    db.execSQL(dropfs);
    String droptd = "DROP TABLE IF EXISTS contacts";
    db.execSQL(droptd);
    // The drop order does not matter, because no table here declares a reference to another.
    String droptodaylist = "DROP TABLE IF EXISTS todaylist";
    String dropuser = "DROP TABLE IF EXISTS user";
    db.execSQL(droptodaylist);
    db.execSQL(dropuser);
    String dropap= "DROP TABLE IF EXISTS appoinmentlist";
    db.execSQL(dropap);
    String dode = "DROP TABLE IF EXISTS develpomentintiative";
    db.execSQL(dode);
    String dofund = "DROP TABLE IF EXISTS fundutilisation";
    db.execSQL(dofund);
    String dovision = "DROP TABLE IF EXISTS vision";
    db.execSQL(dovision);
    String dovideogallery = "DROP TABLE IF EXISTS videogallery";
    db.execSQL(dovideogallery);
    String doimagegallery = "DROP TABLE IF EXISTS imagegallery";
    db.execSQL(doimagegallery);
    String doimpcontact = "DROP TABLE IF EXISTS impcontact";
    db.execSQL(doimpcontact);
    String dodonwnloadlist = "DROP TABLE IF EXISTS downloadlist";
    db.execSQL(dodonwnloadlist);
    String donyama = "DROP TABLE IF EXISTS niyamasabha";
    db.execSQL(donyama);
    String domanifesto= "DROP TABLE IF EXISTS manifestodetails";
    db.execSQL(domanifesto);
    String domedia = "DROP TABLE IF EXISTS mediagallery";
    db.execSQL(domedia);
    String domain = "DROP TABLE IF EXISTS mainadchange";
    db.execSQL(domain);
    String domainlink = "DROP TABLE IF EXISTS mainadlink";
    db.execSQL(domainlink);
    onCreate(db);
}
/**
 * Appends a row instead of replacing one. getmainadchange returns only the last row its cursor
 * yields, so older rows stay in the table until deletemainadchange clears it.
 */
void addmainadchange(String change){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(adchange, change);
  
    // Inserting Row
    db.insert(TABLE_MAIN_AD_CHANGE, null, values);
    // After this close, the next getWritableDatabase or getReadableDatabase call reopens the
    // database. The delete methods below leave their connection open.
    db.close(); // Closing database connection
}
/**
 * Walks every row and overwrites change each time, so the result is the adchange value of the
 * final row in cursor order. An empty table gives "", and a stored NULL comes back as null. There
 * is no ORDER BY, so the order is whatever SQLite returns.
 */
public synchronized String getmainadchange(){
	String change = "";
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_MAIN_AD_CHANGE;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	change=  c.getString(1);
	    }
	    c.close();
	      	return change;
	}
/**
 * Clears every row. Because pkey is AUTOINCREMENT, new rows keep numbering upward from the highest
 * key ever used instead of restarting at 1.
 */
void deletemainadchange() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+ TABLE_MAIN_AD_CHANGE);
}
/**
 * Deletes only rows whose adsid equals id. The id is bound as a parameter rather than spliced into
 * the SQL, and an id with no matching row changes nothing.
 */
void deletemainadlink(String id) {

    SQLiteDatabase db = this.getWritableDatabase();
    db.delete(TABLE_MAIN_AD_LINK, adsid + "=?",new String[] { id });
}
/**
 * Does not look for an existing row with the same adsid, so calling it twice with one id stores
 * two rows. getmainadlink then returns the link from whichever of them its cursor yields last.
 */
void addmainadlink(String id,String link){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(adsid, id);
    values.put(adslink, link);
  
    // Inserting Row
    db.insert(TABLE_MAIN_AD_LINK, null, values);
    db.close(); // Closing database connection
}
/**
 * Binds id into the WHERE clause and keeps overwriting link with column 2 for each match. One
 * match returns its adslink, several return the one seen last, and none returns "".
 */
public String getmainadlink(String id){
	String link = "";
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_MAIN_AD_LINK+" WHERE "+adsid+"=?";
	    
	    Cursor c = sql.rawQuery(query, new String[] { id });
	    while(c.moveToNext())
	    {
	    	link=  c.getString(2);
	    }
	    c.close();
	      	return link;
	}
/**
 * Same shape as addimagegalley, but writes to mediagallery.
 */
void addmediaimage(String id,String title){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(imageid, id);
    values.put(imagetitle, title);
  
    // Inserting Row
    db.insert(TABLE_MEDIA_GALLERY, null, values);
    db.close(); // Closing database connection
}
/**
 * Flattens id and title pairs. Two rows give [id1, title1, id2, title2], so row k sits at indexes
 * 2k and 2k+1. An empty table gives an empty list, not null.
 */
public ArrayList<String> getmediaimage(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_MEDIA_GALLERY;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    }
	    c.close();
	      	return arraylist;
	}
void deletemediaimage() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_MEDIA_GALLERY);
}

/**
 * The id, text and dis parameters go to settingssn, settingstext and settingsdis.
 */
void addmanifesto(String id,String text,String dis){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(settingssn, id);
    values.put(settingstext, text);
    values.put(settingsdis, dis);
  
    // Inserting Row
    db.insert(TABLE_MANIFESTO_DETAILS, null, values);
    db.close(); // Closing database connection
}
/**
 * Three strings per row. The second row's settingsdis is at index 3 + 2 = 5.
 */
public ArrayList<String> getmanifesto(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_MANIFESTO_DETAILS;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deletemanifesto() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_MANIFESTO_DETAILS);
}
/**
 * Same four columns and parameter order as adddev, but the row goes to niyamasabha.
 */
void addniyamasabha(String sn,String hea,String mes,String play){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(dev_sn, sn); 
    values.put(dev_heading, hea);
    values.put(dev_message, mes);
    values.put(dev_play, play);
  
  
    // Inserting Row
    db.insert(TABLE_NIYAMASABHA, null, values);
    db.close(); // Closing database connection
}
/**
 * Four strings per row: sn, heading, message, play. The list size divided by 4 gives the row
 * count.
 */
public ArrayList<String> getniyamasabha(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_NIYAMASABHA;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deleteniyamasabha() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_NIYAMASABHA);
}
/**
 * The sn and title parameters fill the two data columns of downloadlist.
 */
void adddownload(String sn,String title){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(song_sn, sn); 
    values.put(song_title, title); 
  
  
    // Inserting Row
    db.insert(TABLE_DOWNLOAD_LIST, null, values);
    db.close(); // Closing database connection
}
/**
 * Pairs of sn and title; row k sits at indexes 2k and 2k+1.
 */
public ArrayList<String> getdownload(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_DOWNLOAD_LIST;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deletedownload() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_DOWNLOAD_LIST);
}
/**
 * Writes to impcontact, not to the contacts table. The five parameters map in order to id, title,
 * discirpition, email and fbid.
 */
void addcontact(String id,String tit,String con,String em,String fb){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(contactid, id); 
    values.put(contacttitle, tit);
    values.put(contact, con);
    values.put(email, em);
    values.put(fbid, fb);
  
  
    // Inserting Row
    db.insert(TABLE_IMPCONTACT, null, values);
    db.close(); // Closing database connection
}
/**
 * Five strings per row, in the order id, title, discirpition, email, fbid. For example, the second
 * contact's email is at index 5 × 1 + 3 = 8.
 */
public ArrayList<String> getcontact(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_IMPCONTACT;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    	arraylist.add(c.getString(5));
	    }
	    
	    c.close();
	      	return arraylist;
	}
/**
 * Clears impcontact only; the contacts table is left as it is.
 */
void deletecontact() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_IMPCONTACT);
}
/**
 * Stores one imageid and imagetitle pair in imagegallery; rows with the same id are not merged.
 */
void addimagegalley(String id,String title){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(imageid, id);
    values.put(imagetitle, title);
  
    // Inserting Row
    db.insert(TABLE_IMAGE_GALLERY, null, values);
    db.close(); // Closing database connection
}
/**
 * Pairs of imageid and imagetitle, read from imagegallery only; mediagallery rows are not
 * included.
 */
public ArrayList<String> getimagegalley(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_IMAGE_GALLERY;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    }
	    c.close();
	      	return arraylist;
	}
void deleteimagegalley() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_IMAGE_GALLERY);
}
/**
 * The parameters arrive as name, id, dur and are stored in that column order.
 */
void addplaylist(String name,String id,String dur){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(videoname, name);
    values.put(videoid, id);
    values.put(duration, dur);
  
    // Inserting Row
    db.insert(TABLE_VIDEO_GALLERY, null, values);
    db.close(); // Closing database connection
}
/**
 * Three strings per row: name, id, duration. Row k's duration is at 3k + 2, so the first row's is
 * at 2 and the second row's at 5.
 */
public ArrayList<String> getplaylist(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_VIDEO_GALLERY;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deleteplaylist() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_VIDEO_GALLERY);
}
/**
 * The sn, tit and dis parameters go to the sn, title and discription columns of vision.
 */
void addvision(String sn,String tit,String dis){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(vision_sn, sn); 
    values.put(vision_title, tit); 
    values.put(vision_discription, dis);  
    // Inserting Row
    db.insert(TABLE_VISION, null, values);
    db.close(); // Closing database connection
}
/**
 * Three strings per row, in the order sn, title, discription.
 */
public ArrayList<String> getvision(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_VISION;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deletevision() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_VISION);
}
/**
 * The parameter arm is stored in the amount column, and type goes to fundtype.
 */
void addfund(String sn,String name,String pan,String type,String arm,String status){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(fund_sn, sn); 
    values.put(fund_projectname, name);
    values.put(fund_panchayath, pan);
    values.put(fundtype, type);
    values.put(fund_amount, arm);
    values.put(fund_status, status);  
    // Inserting Row
    db.insert(TABLE_FUND_UTILISATION, null, values);
    db.close(); // Closing database connection
}
/**
 * Six strings per row: sn, projectname, panchayath, fundtype, amount, status. For example, the
 * third row's status is at 2 × 6 + 5 = 17. Every value comes back as a String, so amounts need
 * parsing before any arithmetic.
 */
public ArrayList<String> getfund(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_FUND_UTILISATION;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    	arraylist.add(c.getString(5));
	    	arraylist.add(c.getString(6));
	    }	    
	    c.close();
	      	return arraylist;
	}
void deletefund() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_FUND_UTILISATION);
}
/**
 * Fills the four dev_ columns of develpomentintiative, in the same order getdev reads them back.
 */
void adddev(String sn, String hea, String mes, String play){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(dev_sn, sn); 
    values.put(dev_heading, hea);
    values.put(dev_message, mes);
    values.put(dev_play, play);
  
  
    // Inserting Row
    db.insert(TABLE_DEVELOPMENT_INITIATIVE, null, values);
    db.close(); // Closing database connection
}
/**
 * Four strings per row, in the same order as getniyamasabha, but drawn from develpomentintiative.
 */
public ArrayList<String> getdev(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_DEVELOPMENT_INITIATIVE;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deletedev() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_DEVELOPMENT_INITIATIVE);
}


/**
 * The eight parameters map one-to-one, in declaration order, onto sn, appodate, appotime, place,
 * purpose, name, contact and status.
 */
void addappoinment(String aposn,String appodat,String appotim,String appoplac,String appopurpos,String aponam,String appocontac,String appostatu){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(apposn, aposn); 
    values.put(appodate, appodat);
    values.put(appotime, appotim);
    values.put(appoplace, appoplac);
    values.put(appopurpose, appopurpos);
    values.put(apponame, aponam);
    values.put(appocontact, appocontac);
    values.put(appostatus, appostatu);
  
    // Inserting Row
    db.insert(TABLE_APPOINMENTLIST, null, values);
    db.close(); // Closing database connection
}
/**
 * Eight strings per row. For example, the second appointment's status is at 8 + 7 = 15, and its
 * date is at 8 + 1 = 9.
 */
public ArrayList<String> getappoinment(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_APPOINMENTLIST;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    	arraylist.add(c.getString(5));
	    	arraylist.add(c.getString(6));
	    	arraylist.add(c.getString(7));
	    	arraylist.add(c.getString(8));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deleteappoinment() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+ TABLE_APPOINMENTLIST);
}
/**
 * The id, fun, pla, time and d parameters fill todayid, todayfunction, todayplace, todaytime and
 * todaydate.
 */
void addtoday(String id,String fun,String pla,String time,String d){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(todayid, id); 
    values.put(todayfunction, fun);
    values.put(todayplace, pla);
    values.put(todaytime, time);
    values.put(todaydate, d);
  
  
    // Inserting Row
    db.insert(TABLE_TODAYLIST, null, values);
    db.close(); // Closing database connection
}
/**
 * Five strings per row. Row k's date is at 5k + 4.
 */
public ArrayList<String> gettoday(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_TODAYLIST;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    	arraylist.add(c.getString(5));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deletetoday() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+ TABLE_TODAYLIST);
}
/**
 * Synchronized on this helper, so two addnews calls cannot overlap. getnews and deletenews take no
 * lock and can run at the same time as an insert.
 */
synchronized void addnews(String nid, String ntitle, String ndate, String nphoto){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(newsid, nid); 
    values.put(newstitle, ntitle);
    values.put(newsdate, ndate);
    values.put(newsphotocount, nphoto);
  
  
    // Inserting Row
    db.insert(TABLE_NEWS, null, values);
    db.close(); // Closing database connection
}
/**
 * Four strings per row: newsid, newstitle, newsdate, newsphotocount. The photo count comes back as
 * text.
 */
public ArrayList<String> getnews(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_NEWS;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    	arraylist.add(c.getString(3));
	    	arraylist.add(c.getString(4));
	    }
	    
	    c.close();
	      	return arraylist;
	}
void deletenews() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_NEWS);
}
/**
 * Appends one value. Repeated calls without deletefont build up several rows, all of which
 * getfontsize returns.
 */
void addfont(String name){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(fontsize, name);
    // Inserting Row
    db.insert(TABLE_FONTSIZE, null, values);
    db.close(); // Closing database connection
}
/**
 * One string per row, in cursor order. An empty table gives an empty list, so callers must check
 * the size before reading index 0.
 */
public ArrayList<String> getfontsize(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_FONTSIZE;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    }
	    
	    c.close();
	      	return arraylist;
	}




void deletefont() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_FONTSIZE);
}

/**
 * Adds a row even if a user row already exists; getuser then returns every stored pair.
 */
void adduser(String name,String mobile){
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(username, name);
    values.put(usermob, mobile);
    db.insert(TABLE_USER, null, values);
    db.close(); // Closing database connection
}
/**
 * Flattens name and mobile pairs; the first stored user's mobile number is at index 1.
 */
public ArrayList<String> getuser(){
	ArrayList<String> arraylist= new ArrayList<String>();
		SQLiteDatabase sql = this.getReadableDatabase();
	    
	    String query ="SELECT  * FROM "+TABLE_USER;
	    
	    Cursor c = sql.rawQuery(query, null);
	    while(c.moveToNext())
	    {
	    	arraylist.add(c.getString(1));
	    	arraylist.add(c.getString(2));
	    }
	    
	    c.close();
	      	return arraylist;
	}
/**
 * Removes every user row. The next adduser gets a pkey above any key used before.
 */
void deleteuser() {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("delete from "+TABLE_USER);
}

}
