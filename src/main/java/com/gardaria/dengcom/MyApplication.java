/*
 * Sets up the app process when it starts: it initialises the map SDK, configures the global
 * ImageLoader, then copies six asset text files into static fields of Code. Application.onCreate
 * runs before any activity is created, so the loader and those fields are ready for later screens.
 */
package com.gardaria.dengcom;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.gardaria.dengcom.utils.key.Code;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/*
 * ImageLoader ,内存加载
 *
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
        // Runs first, before the image loader and the asset reads, with the application context.
        SDKInitializer.initialize(this);
		ImageCache();
		getData();
	}

	private void ImageCache() {
		// Caches at most 480x800 per image in memory, decodes on 3 threads at priority
		// NORM_PRIORITY - 2 = 3, and serves the newest queued request first; downloads use a 5,000
		// ms connect timeout and a 30,000 ms read timeout, and disk files, named by the MD5 of
		// their URI, go under /Deng/imgCache on external storage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480,
						800)
				.diskCacheExtraOptions(480,
						800, null).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(1000)
				.diskCache(
						new UnlimitedDiscCache(new File(Environment
								.getExternalStorageDirectory()
								+ "/Deng/imgCache")))
				.defaultDisplayImageOptions(getDisplayOptions())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();
		// init must run before any ImageLoader display call, or the loader throws for lack of a
		// configuration.
		ImageLoader.getInstance().init(config);
	}

	private DisplayImageOptions getDisplayOptions() {
		// The loading drawable is shown while loading, for an empty URI and on failure; RGB_565
		// uses 2 bytes per pixel, so a 480x800 image takes 768,000 bytes and the 2 MB memory cache
		// holds two of them.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		return options;
	}

	/**
	 * Reads each asset whole and stores it untrimmed, so a trailing newline in a file becomes part
	 * of its Code value.
	 */
	private void getData() {
		//1.通过IO流获取数据
		try {
			// Files are read in this order, each stream closed once read. An IOException stops at
			// that file (its stream stays open), and the Code fields after it keep their earlier values.
			InputStream is = getAssets().open("Secet.txt");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);//读到buffer里
			is.close();
			String mSecet = new String(buffer,"UTF-8");//解决中文乱码
			Code.Secet = mSecet;

			is = getAssets().open("Key.txt");
			buffer = new byte[is.available()];
			is.read(buffer);//读到buffer里
			is.close();
			String mKey = new String(buffer,"UTF-8");//解决中文乱码
			Code.Key = mKey;

			is = getAssets().open("pwdCodeOne.txt");
			buffer = new byte[is.available()];
			is.read(buffer);//读到buffer里
			is.close();
			String mpwdCode = new String(buffer,"UTF-8");//解决中文乱码
			Code.pwdCodeOne = mpwdCode;

			is = getAssets().open("pwdCodeTwo.txt");
			buffer = new byte[is.available()];
			is.read(buffer);//读到buffer里
			is.close();
			String mpwdCodeTwo = new String(buffer,"UTF-8");//解决中文乱码
			Code.pwdCodeTwo = mpwdCodeTwo;

			is = getAssets().open("RgbKey.txt");
			buffer = new byte[is.available()];
			is.read(buffer);//读到buffer里
			is.close();
			String RgbKey = new String(buffer,"UTF-8");//解决中文乱码
			Code.RgbKey = RgbKey;

			is = getAssets().open("RgbIv.txt");
			buffer = new byte[is.available()];
			is.read(buffer);//读到buffer里
			is.close();
			String RgbIv = new String(buffer,"UTF-8");//解决中文乱码
			Code.RgbIv = RgbIv;
		} catch (IOException e) {
			// Only the stack trace is printed; no error reaches the user, and onCreate completes.
			e.printStackTrace();
		}
	}
}
