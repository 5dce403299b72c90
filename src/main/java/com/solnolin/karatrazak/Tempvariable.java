package com.solnolin.karatrazak;

/**
 * Values shared between screens. weblink, youtubeapi and youtubethumb are the server settings: a
 * run or a test points them at the stand-ins on this machine.
 */
public class Tempvariable {
	public static String dbname = "karatrazak.db";
	// The app's web server, ending in "/".
	public static String weblink = "http://127.0.0.1:8080/";
	// Base address of the YouTube Data API, ending in "/".
	public static String youtubeapi = "https://www.googleapis.com/youtube/v3/";
	// Base address of the video thumbnail host, ending in "/".
	public static String youtubethumb = "http://img.youtube.com/";
	// Folder under external storage that holds the ads and the downloaded audio.
	public static String foldername = "Karatrazak";
	// 1 once a list screen has stored its first page, so that scrolling may ask for more.
	public static int firstsearch = 0;
	public static int newsphotocount = 0;
	public static String newsid = "";
	public static String newstitle = "";
	public static String newsdate = "";
	public static String youtubeid = "";
	public static String imagepath = "";
}
