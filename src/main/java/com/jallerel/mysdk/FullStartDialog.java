/*
 * Full-screen start image chosen at random from SDK.fullImage. It logs show and click events,
 * opens the entry's url when tapped, and closes on the close button, the back key or a timer.
 * closeDialog dismisses and then asks MyHandler to release the image and timer.
 */
package com.jallerel.mysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FullStartDialog extends Dialog{
	ImageView fullimg;
	Context mContext;
	String apkTitle ="";
	private String url="";
	Timer timer;
	private int duration=5000;
	MyHandler myHandler;
	Bitmap bitmap;
	public FullStartDialog(Context context) {
		super(context, R.style.dialog_splash);
		mContext=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_banner);
		ImageView close =(ImageView) findViewById(R.id.close);
		fullimg = (ImageView)findViewById(R.id.fullimg);
		myHandler=new MyHandler();
		if (SDK.fullImage.size()>0) {
			int index = SDK.random(SDK.fullImage.size());
			apkTitle = SDK.fullImage.get(index).title;
			MobclickAgent.onEvent(mContext, "show_start_ad", apkTitle);
			url = SDK.fullImage.get(index).url;
			// The cached bitmap is found by a key made from the prefix and the hash of the image
			// path.
			bitmap = SDK.getBitMap(SDK.IMAGE_PRE+SDK.fullImage.get(index).imgpath.hashCode());
			if(bitmap!=null && mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){  
				Matrix matrix=new Matrix();
				// Landscape screens get the picture turned a quarter turn counter-clockwise around
				// its centre; if memory runs out, the unrotated bitmap is kept.
				matrix.setRotate(-90, bitmap.getWidth()/2f, bitmap.getHeight()/2f);
				try{
				bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}catch (OutOfMemoryError e) {
					
				}
			}
			if (bitmap!=null) {
				fullimg.setImageBitmap(bitmap);
			}
			// Seconds to milliseconds: an entry of 3.5 gives 3500.
			duration=(int) (SDK.fullImage.get(index).duration*1000);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		fullimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!url.equals("")) {
					MobclickAgent.onEvent(mContext, "click_start_ad", apkTitle);
					Util.invokeURL(mContext, url);
				}
			}
		});
		if (bitmap!=null) {
			timer =new Timer();
			TimerTask task = new TimerTask(){
				public void run() {
					closeDialog();
				}  
			};  
			timer.schedule(task, duration);
		}else {
			// No image means nothing to show, so the dialog closes right after setup.
			myHandler.post(this::closeDialog);
		}
		
	}
	@Override
	public void onBackPressed() {
		closeDialog();
	}
	
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// The view lets go of the bitmap before it is recycled, so it is never drawn after
			// recycling.
			fullimg.setImageBitmap(null);
			if (timer!=null) {
				timer.cancel();
			}
			// The null check makes a second close, such as the timer and then the button, skip the
			// recycle.
			if (bitmap!=null) {
				bitmap.recycle();
				bitmap=null;
			}
		}
	} 
	public void closeDialog(){
		dismiss();
		myHandler.sendEmptyMessage(0);
	}
}
