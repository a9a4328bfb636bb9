/*
 * Watches the device image media store for new rows and reports those that look like fresh
 * screenshots. newInstance, startListen and stopListen must run on the main thread. startListen
 * records a start time and registers one ContentObserver on the internal image URI and one on the
 * external image URI, both delivered through a main-looper Handler. Each change reads the newest
 * row's path, date taken and size, and handleNewMedia filters it through isScreenShot (time
 * window, screen size, path keyword) and isRecentlyHandled (a de-duplication list) before calling
 * the listener. The measured screen size is cached in a static field shared by every instance.
 */
package com.telvenor.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotListenManager
{
	private static final String TAG = "ScreenShotListenManager";
	
	/**
	 * 读取媒体数据库时需要读取的列, 其中 WIDTH 和 HEIGHT 字段在 API 16 以后才有
	 */
	private static final String[] PROJECTION_NO_SIZE =
	new String[]{MediaStore.Images.ImageColumns.DATA,
	             MediaStore.Images.ImageColumns.DATE_TAKEN, };
	
	/**
	 * Full projection, used from API 16 on, so width and height come from the database rather than
	 * from decoding the file.
	 */
	private static final String[] PROJECTION =
	new String[]{MediaStore.Images.ImageColumns.DATA,
	             MediaStore.Images.ImageColumns.DATE_TAKEN,
	             MediaStore.Images.ImageColumns.WIDTH,
	             MediaStore.Images.ImageColumns.HEIGHT };
	/**
	 * 截屏依据中的路径判断关键字
	 */
	private static final String[] SCREENSHOT_KEYWORDS =
	new String[]{"screenshot", "screen_shot", "screen-shot", "screen shot",
	             "screencapture", "screen_capture", "screen-capture", "screen capture",
	             "screencap", "screen_cap", "screen-cap", "screen cap" };
	/**
	 * Filled by the first instance constructed while it is null and then reused; while it stays
	 * null, isScreenShot skips its size check.
	 */
	private static Point screenRealSize;
	/**
	 * Paths already passed to the listener, capped by isRecentlyHandled; cleared by both
	 * startListen and stopListen so each session starts empty.
	 */
	private final List<String> recentPaths = new ArrayList<>();
	/**
	 * Observers dispatch onChange on the main looper, so onMediaChanged and recentPaths are only
	 * touched from the main thread, like the public methods.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	// ---------------------------------------------------
	// 内部存储器内容观察者
	private UriChangeObserver internalObserver;
	// 外部存储器内容观察者
	private UriChangeObserver externalObserver;
	// 检测到截屏时回调
	private OnScreenShotListener listener;
	/**
	 * Wall-clock millis at startListen; rows whose date taken is earlier are rejected. Reset to 0
	 * by stopListen.
	 */
	private long startTime;
	
	private
	ScreenShotListenManager(Context context)
	{
		if(context == null)
		{
			throw new IllegalArgumentException("The context must not be null.");
		}
		this.context=context;
		// 获取屏幕真实的分辨率
		if(screenRealSize==null)
		{
			screenRealSize=getScreenRealSize();
			if(screenRealSize!=null)
			{
				Log.d(TAG, "Screen Real Size: " + screenRealSize.x + " * " +
				           screenRealSize.y);
			}else
			{
				Log.w(TAG, "Get screen real size failed.");
			}
		}
	}
	
	public static
	ScreenShotListenManager newInstance(Context context)
	{
		checkMainThread();
		return new ScreenShotListenManager(context);
	}
	
	public
	void startListen()
	{
		checkMainThread();
		// Clearing here and stamping startTime before registering means no change can be judged
		// against a stale session.
		recentPaths.clear();
		startTime=System.currentTimeMillis();
		internalObserver=new UriChangeObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,handler);
		externalObserver=new UriChangeObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,handler);
		context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
		context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
	}
	
	public
	void stopListen()
	{
		checkMainThread();
		// Each observer is unregistered in its own try, so a failure on the first still lets the
		// second be removed and both fields be nulled.
		if(internalObserver!=null)
		{
			try
			{
				context.getContentResolver().unregisterContentObserver(internalObserver);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			internalObserver=null;
		}
		
		if(externalObserver!=null)
		{
			try
			{
				context.getContentResolver().unregisterContentObserver(externalObserver);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			externalObserver=null;
		}
		startTime=0;
		recentPaths.clear();
	}
	
	private
	void onMediaChanged(Uri uri)
	{
		Cursor cursor=null;
		try
		{
			// The sort order puts the newest added row first, and only that row is read.
			// Before API 16 the projection leaves out the width and height columns.
			cursor=context.getContentResolver().query(uri,Build.VERSION.SDK_INT<16? PROJECTION_NO_SIZE : PROJECTION,null,null,MediaStore.Images.ImageColumns.DATE_ADDED+" desc");
			// A null cursor from the query is treated as nothing to do.
			if(cursor==null)
			{
				// 偏离预期的错误走向，这里不必考虑去截屏
				Log.e(TAG, "Deviant logic.");
				return;
			}
			if(!cursor.moveToFirst())
			{
				// 本次媒体库操作没有图片添加
				Log.d(TAG, "Cursor no data.");
				return;
			}
			// getColumnIndex returns -1 for a column missing from the cursor, which the
			// width/height check below relies on.
			int dataIndex=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int dateIndex=cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
			int widthIndex=-1;
			int heightIndex=-1;
			if(Build.VERSION.SDK_INT>=16)
			{
				widthIndex=cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
				heightIndex=cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
			}
			String path=cursor.getString(dataIndex);
			long dateTaken=cursor.getLong(dateIndex);
			int width=-1,height=-1;
			// 如果有尺寸记录的话
			if(widthIndex>=0&&heightIndex>=0)
			{
				width=cursor.getInt(widthIndex);
				height=cursor.getInt(heightIndex);
			}else
			{
				// 如果没有尺寸记录的话，读取文件尺寸
				Point size=getImageSize(path);
				width=size.x;
				height=size.y;
			}
			handleNewMedia(path,dateTaken,width,height);
			return;
		}catch(Exception e)
		{
			// Any failure while reading the row drops this change silently; the finally block
			// still closes the cursor, including after the early returns above.
			e.printStackTrace();
		}finally
		{
			if(cursor!=null&&!cursor.isClosed())
			{
				cursor.close();
			}
		}
	}
	
	private
	Point getImageSize(String path)
	{
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Bounds-only decoding reads the image header to fill outWidth/outHeight without
		// allocating the bitmap.
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path,options);
		return new Point(options.outWidth,options.outHeight);
	}
	
	// 处理获取到的新媒体（上一步中监听回调到的）
	
	private
	void handleNewMedia(String path,long dateTaken,int width,int height)
	{
		// 判断是否是截图
		if(isScreenShot(path,dateTaken,width,height))
		{
			Log.d(TAG,"ScreenShot: path = "+path+"; size = "+width+" * "+height+"; date = "+dateTaken);
			// Because of short-circuiting, isRecentlyHandled runs only when a listener is set, so
			// paths are recorded only while someone is listening.
			if(listener!=null&&!isRecentlyHandled(path))
			{
				listener.onShot(path);
			}
		}else
		{
			Log.w(TAG,"Media content changed, but not screenshot: path = "+path+"; size = "+width+" * "+height+"; date = "+dateTaken);
		}
	}
	
	private
	boolean isScreenShot(String path,long dateTaken,int width,int height)
	{
		// Checks run cheapest first and any failure returns false at once.
		boolean isScreen=false;
		/*
		 * 如果拍摄时间早于开始监听的时间则认为截图非新增截图
		 */
		if(dateTaken<startTime)
		{
			return isScreen;
		}
		/*
		 * 截屏时间判断，拍摄时间距今超过10秒的不算新截图
		 */
		if(System.currentTimeMillis()-dateTaken>10000)
		{
			return isScreen;
		}
// 判断尺寸是否符合截屏的条件
		if(screenRealSize!=null&&!((width<=screenRealSize.x&&height<=screenRealSize.y)||(height<=screenRealSize.x&&width<=screenRealSize.y)))
		{
			return isScreen;
		}
		// 判断路径是否符合截屏条件
		if(!TextUtils.isEmpty(path))
		{
			// Lower-casing lets "Screenshot_x.png" match the keyword "screenshot"; an empty path
			// is never a screenshot.
			path=path.toLowerCase();
			for(String keyWord : SCREENSHOT_KEYWORDS)
			{
				if(path.contains(keyWord))
				{
					isScreen=true;
					break;
				}
			}
		}
		return isScreen;
	}
	
	/**
	 * 判断指定的路径是否刚刚处理过（避免一次截屏被多次监听，导致的问题）
	 *
	 * @param path 图片地址
	 * @return 布尔值，true：已经处理
	 */
	private
	boolean isRecentlyHandled(String path)
	{
		// Returns true for a path seen before; otherwise records it. At 20 entries the oldest five
		// are dropped first, e.g. 20 → 15 → 16 after adding, so the list stays at 20 or fewer.
		boolean isLast=false;
		if(recentPaths.contains(path))
		{
			isLast=true;
		}else
		{
			if(recentPaths.size()>=20)
			{
				for(int i=0;i<5;i++)
				{
					recentPaths.remove(0);
				}
			}
			recentPaths.add(path);
		}
		return isLast;
	}
	
	private
	android.graphics.Point getScreenRealSize()
	{
		android.graphics.Point point=null;
		try
		{
			// The point is created before anything can throw, so an exception later returns it
			// with whatever size was set, 0 * 0 if none.
			point=new android.graphics.Point();
			Display display=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if(Build.VERSION.SDK_INT>=17)
			{
				// API 17 and later report the full display size; earlier versions try reflective
				// getRawWidth/getRawHeight and fall back to getWidth/getHeight.
				display.getRealSize(point);
			}else
			{
				try
				{
					Method mGetRawW=Display.class.getMethod("getRawWidth");
					Method mGetRawH=Display.class.getMethod("getRawHeight");
					point.set(((Integer)mGetRawW.invoke(display)),((Integer)mGetRawH.invoke(display)));
				}catch(Exception e)
				{
					point.set(display.getWidth(),display.getHeight());
					e.printStackTrace();
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return point;
	}
	
	public
	void setListener(OnScreenShotListener listener)
	{
		this.listener=listener;
	}
	
	private static
	void checkMainThread()
	{
		// A thread with no Looper has a null myLooper, which also fails this test.
		if(Looper.myLooper()!=Looper.getMainLooper())
		{
			StackTraceElement[] traces=Thread.currentThread().getStackTrace();
			String callingClassMethod=null;
			if(traces!=null&&traces.length>=4)
			{
				// The element at index 3 of the current stack is put into the message to help
				// locate the offending call; it stays null when the stack is shorter.
				StackTraceElement element=traces[3];
				callingClassMethod=element.toString();
			}
			throw new IllegalStateException("Call the method must be in main thread: "+callingClassMethod);
		}
	}
	
	private
	class UriChangeObserver extends ContentObserver
	{
		/**
		 * onChange(boolean) carries no URI, so each observer keeps the one it was registered for
		 * and queries that table.
		 */
		private Uri uri;
		
		public
		UriChangeObserver(Uri uri,Handler handler)
		{
			super(handler);
			this.uri=uri;
		}
		
		@Override
		public
		void onChange(boolean selfChange)
		{
			super.onChange(selfChange);
			onMediaChanged(uri);
		}
	}
	
	/**
	 * 截屏监听函数
	 */
	public
	interface OnScreenShotListener
	{
		public
		void onShot(String imagePath);
	}
}
