/*
 * Shows a finished low-poly picture and lets the user save or share it as a GIF or as an image.
 * onCreate starts a timer-driven polygon animation, loads the chosen GIF asset into a Glide view
 * and shows AppConstants.gradientBitmap over a gradient background. saveGif copies the GIF asset
 * into an external-storage folder and then always calls saveBitmapAsPng. ShareSaveTask snapshots
 * bitmapView into AppConstants.bitmap, writes it with saveImage and can then share it. The flags
 * gifSaved and imageSaved and the fields gifFileName, pendingSharePackage and shareAfterSave carry
 * state between the dialogs, the task and the back prompt.
 */
package com.jalvevia.lowpoly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvevia.lowpoly.util.AppConstants;
import com.jalvevia.lowpoly.view.AnimatePolyView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.polyspheregame.colorbynumber.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

import pl.droidsonroids.gif.GifImageView;

public class ShowSavedActivity extends AppCompatActivity implements View.OnClickListener {
	GifImageView gifView;
	AnimatePolyView animateView;
	Timer animationTimer;

	InterstitialAd interstitialAd;
	AdRequest adRequest;

	/**
	 * Set true only after the GIF copy is fully written; the share dialogs use it to skip copying,
	 * and onBackPressed uses it to pick the exit message.
	 */
	boolean gifSaved = false;
	/**
	 * Set true by saveImage on the task's background thread, and read afterwards in onPostExecute
	 * and by the share and save dialogs.
	 */
	boolean imageSaved = false;
	boolean animating = true;

	/**
	 * Counts hold ticks once every polygon is drawn; the animation runnable runs it from 0 up to
	 * 27 and then back to 0.
	 */
	int animationStep = 0;

	RelativeLayout drawCacheLayout, animationLayout;
	ImageView toShareView, instagramView, facebookView, whatsAppView,
			googlePlusView, twitterView, snapchatView, hikeView, bitmapView,
			gradientView;
	LinearLayout backButtonLayout, saveLayout;
	/**
	 * Set true by both image-share buttons before starting ShareSaveTask; nothing in this class
	 * clears it.
	 */
	boolean shareAfterSave = false;
	boolean unusedFlag = false;
	/**
	 * Target app package for the share that follows ShareSaveTask; null means the generic chooser
	 * reached through shareImageToAnyApp.
	 */
	String pendingSharePackage;

	/**
	 * Assigned only in saveGif, so it stays null until a GIF copy has reached the split of
	 * selectedGif.
	 */
	String gifFileName;

	// Copies the selected GIF from the assets to external storage, then saves the PNG as well.
	private void saveGif() {
		if (!gifSaved) {
			// A context for this app's own package, used here only to reach its AssetManager.
			Context c = null;
			try {
				c = createPackageContext(getPackageName(),
						Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			if (c != null) {
				AssetManager assetManager = c.getAssets();
				InputStream stream = null;
				try {
					stream = assetManager
							.open(HomeActivity.selectedGif);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A missing asset leaves stream null, so nothing is copied and gifSaved stays
				// false, but the PNG is still written at the end.
				if (stream != null) {
					FileOutputStream fos = null;
					try {
						File appFile = new File(Environment
								.getExternalStorageDirectory(),
								getResources().getString(R.string.foldername));
						Log.e("appFile", ":" + appFile);
						if (!appFile.exists()) {
							appFile.mkdir();
						}

						// selectedGif must look like "folder/name.ext". For "gifs/cat.gif",
						// index 1 is "cat.gif". A path without a slash throws
						// ArrayIndexOutOfBoundsException here.
						String nameOfImage[] = HomeActivity.selectedGif
								.split("/");

						gifFileName = nameOfImage[1];
						File gifFile = new File(Environment
								.getExternalStorageDirectory(), getResources()
								.getString(R.string.foldername)
								+ File.separator + nameOfImage[1]);

						// Reads the asset one byte at a time into memory and then writes the whole
						// array to the file in one call.
						BufferedInputStream bis = new BufferedInputStream(stream);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int ch;
						while ((ch = bis.read()) != -1) {
							baos.write(ch);
						}

						byte[] bytesfile = baos.toByteArray();

						fos = new FileOutputStream(
								gifFile);
						fos.write(bytesfile);
						fos.flush();
						fos.close();
						stream.close();
						Log.e("gifsaved", "successfully");
						Toast.makeText(c, "Gif Saved Successfully",
								Toast.LENGTH_SHORT).show();
						gifSaved = true;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Covers the exception path; on success both streams have already been
						// closed above.
						IOUtils.closeQuietly(stream);
						IOUtils.closeQuietly(fos);
					}

				}
			}
		} else {
			Toast.makeText(this, "Already saved!", Toast.LENGTH_SHORT).show();
		}

		// Runs in every case, including "Already saved!" and a failed copy, so each GIF save also
		// rewrites the PNG copy.
		saveBitmapAsPng();
	}

	/**
	 * Snapshots the view on the UI thread in onPreExecute, writes the PNG in doInBackground, then
	 * calls both share methods in onPostExecute. Each of the two acts only for its own package
	 * case: a null pendingSharePackage goes to shareImageToAnyApp, and a real package goes to
	 * shareImage. With shareAfterSave false neither of them shares, and shareImage's "Please
	 * Save!" toast is skipped because imageSaved is already true.
	 */
	public class ShareSaveTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bitmapView.setDrawingCacheEnabled(true);
			bitmapView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			// The mutable ARGB_8888 copy outlives the drawing cache, which is dropped again on the
			// next line.
			AppConstants.bitmap = bitmapView.getDrawingCache().copy(
					Bitmap.Config.ARGB_8888, true);
			bitmapView.setDrawingCacheEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			saveImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When the write fails, imageSaved stays false, so there is no toast and no share.
			if (imageSaved) {
				Toast.makeText(getApplicationContext(), "Picture saved!",
						Toast.LENGTH_SHORT).show();
				shareImageToAnyApp(pendingSharePackage, shareAfterSave);
				shareImage(pendingSharePackage, shareAfterSave);
			}
		}
	}

	/**
	 * Same snapshot as ShareSaveTask, but the PNG goes to the forgifimage folder rather than
	 * foldername, and imageSaved is left untouched.
	 */
	private void saveBitmapAsPng() {
		bitmapView.setDrawingCacheEnabled(true);
		bitmapView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		AppConstants.bitmap = bitmapView.getDrawingCache().copy(
				Bitmap.Config.ARGB_8888, true);
		bitmapView.setDrawingCacheEnabled(false);
		File gifImageFolder = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.forgifimage));
		Log.e("appFile", ":" + gifImageFolder);
		if (!gifImageFolder.exists()) {
			gifImageFolder.mkdir();
		}

		String nameOfImage[] = HomeActivity.selectedGif.split("/");
		Log.e("nameOfImage", "0:" + nameOfImage[0]);
		Log.e("nameOfImage", "1:" + nameOfImage[1]);
		// The dot is escaped because split takes a regex; index 0 is the text before the first
		// dot, so "gifs/cat.gif" gives "cat.png" and "gifs/my.cat.gif" gives "my.png".
		String nameOfImage2[] = nameOfImage[1].split("\\.");
		Log.e("nameOfImage2", ":" + nameOfImage2);

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		String path = extStorageDirectory
				+ File.separator
				+ getResources().getString(R.string.forgifimage)
				+ File.separator + nameOfImage2[0] + ".png";
		Log.e("path", ":" + path);
		OutputStream outStream = null;

		try {
			outStream = new FileOutputStream(path);

			AppConstants.bitmap.copy(Bitmap.Config.ARGB_8888, true)
					.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			// Asks the media scanner to index the new file so it shows up in gallery apps.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(path))));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(outStream);
		}

	}

	/**
	 * Offers a GIF or an image share restricted to packageName through setPackage, and wraps the
	 * intent in a chooser.
	 */
	public void showShareDialog(final String packageName) {

		final Dialog shareDialog = new Dialog(ShowSavedActivity.this);
		// The no-title feature must be requested before setContentView, or the window rejects it.
		shareDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.sharedialoglayout);
		shareDialog.setCancelable(true);

		Button gifShareButton = shareDialog
				.findViewById(R.id.gif_sharedialogButton);
		gifShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gifSaved) {
					Intent gifShareIntent = new Intent(Intent.ACTION_SEND);

					File gifFile = new File(Environment
							.getExternalStorageDirectory(), getResources()
							.getString(R.string.foldername)
							+ File.separator + gifFileName);

					if (gifFile.exists()) {
						Log.e("Share Gif FIle", "Exists");

						Toast.makeText(ShowSavedActivity.this,
								"Sharing Gif...", Toast.LENGTH_SHORT).show();

						Uri fileUri = Uri.fromFile(gifFile);

						gifShareIntent.setType("video/mp4");
						gifShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
						gifShareIntent.setPackage(packageName);

						startActivity(Intent.createChooser(gifShareIntent,
								"Share video using"));
					} else {
						Toast.makeText(ShowSavedActivity.this,
								"File Does Not Exist!!", Toast.LENGTH_SHORT)
								.show();
					}

					shareDialog.cancel();

				} else {
					// saveGif sets gifFileName and writes the file; if the copy fails, gifFileName
					// can still be null, the path then does not exist, and the "File Does Not
					// Exist!!" toast is shown.
					saveGif();
					Intent gifShareIntent = new Intent(Intent.ACTION_SEND);

					File gifFile = new File(Environment
							.getExternalStorageDirectory(), getResources()
							.getString(R.string.foldername)
							+ File.separator + gifFileName);

					if (gifFile.exists()) {
						Log.e("Share Gif FIle", "Exists");

						Toast.makeText(ShowSavedActivity.this,
								"Sharing Gif...", Toast.LENGTH_SHORT).show();

						Uri fileUri = Uri.fromFile(gifFile);

						gifShareIntent.setType("video/mp4");
						gifShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
						gifShareIntent.setPackage(packageName);

						startActivity(Intent.createChooser(gifShareIntent,
								"Share video using"));
					} else {
						Toast.makeText(ShowSavedActivity.this,
								"File Does Not Exist!!", Toast.LENGTH_SHORT)
								.show();
					}

					shareDialog.cancel();

				}

			}
		});

		Button imageShareButton = shareDialog
				.findViewById(R.id.image_sharedialogButton);
		imageShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An already saved image is shared straight from AppConstants.bitmap; otherwise
				// the package and flag are stored, and ShareSaveTask shares once its save
				// finishes.
				if (imageSaved) {
					shareImage(packageName, true);
					shareDialog.cancel();
				} else {
					pendingSharePackage = packageName;
					shareAfterSave = true;

					new ShareSaveTask().execute();

					// The dialog closes right away; the share starts later from onPostExecute.
					shareDialog.cancel();
				}

			}
		});

		shareDialog.show();
	}

	public void shareImage(String packageName, boolean shared) {

		// Acts only for a named package with shared true; the null-package case belongs to
		// shareImageToAnyApp.
		if (packageName != null && shared) {
			Toast.makeText(ShowSavedActivity.this, "Please Wait !",
					Toast.LENGTH_SHORT).show();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/jpeg");

			sharingIntent.putExtra(
					Intent.EXTRA_TEXT,
					"I love "
							+ getApplicationContext().getString(
									R.string.app_name)
							+ " App. Try it \n https://play.google.com/store/apps/details?id="
							+ getPackageName());

			// Each call inserts a new MediaStore row, so every share adds another gallery entry.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "title");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream outstream;
			try {
				outstream = getContentResolver().openOutputStream(uri);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				AppConstants.bitmap.copy(Bitmap.Config.ARGB_8888, false)
						.compress(Bitmap.CompressFormat.PNG, 100, outstream);
				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
				return;
			}

			sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sharingIntent.setPackage(packageName);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));

		} else {
			if (!imageSaved) {
				Toast.makeText(ShowSavedActivity.this, "Please Save!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void shareImageToAnyApp(String packageName, boolean shared) {

		// Counterpart of shareImage for the chooser with no package set: it runs only for a null
		// packageName, and it shares AppConstants.gradientBitmap rather than the view snapshot.
		if (packageName == null && shared) {
			Toast.makeText(ShowSavedActivity.this, "Please Wait !",
					Toast.LENGTH_SHORT).show();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/jpeg");

			sharingIntent.putExtra(
					Intent.EXTRA_TEXT,
					"I love "
							+ getApplicationContext().getString(
									R.string.app_name)
							+ " App. Try it \n https://play.google.com/store/apps/details?id="
							+ getPackageName());

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "title");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream outstream;
			try {
				outstream = getContentResolver().openOutputStream(uri);

				AppConstants.gradientBitmap.copy(Bitmap.Config.ARGB_8888, false)
						.compress(Bitmap.CompressFormat.PNG, 100, outstream);
				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
				return;
			}

			sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		}
	}

	long saveStartMillis;

	/**
	 * Runs on ShareSaveTask's background thread and reads the AppConstants.bitmap set in
	 * onPreExecute. "gifs/cat.gif" is written to <external>/<foldername>/cat.png, next to the
	 * copied GIF.
	 */
	public void saveImage() {

		saveStartMillis = System.currentTimeMillis();

		File appFile = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.foldername));
		Log.e("appFile", ":" + appFile);
		if (!appFile.exists()) {
			appFile.mkdir();
		}

		String nameOfImage[] = HomeActivity.selectedGif.split("/");
		Log.e("nameOfImage", "0:" + nameOfImage[0]);
		Log.e("nameOfImage", "1:" + nameOfImage[1]);
		String nameOfImage2[] = nameOfImage[1].split("\\.");
		Log.e("nameOfImage2", ":" + nameOfImage2);

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		String path = extStorageDirectory + File.separator
				+ getResources().getString(R.string.foldername)
				+ File.separator + nameOfImage2[0] + ".png";
		Log.e("path", ":" + path);
		OutputStream outStream = null;

		try {
			outStream = new FileOutputStream(path);

			AppConstants.bitmap.copy(Bitmap.Config.ARGB_8888, true)
					.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(path))));
			// Reached only after compress, flush and close succeed; any IOException leaves the
			// flag false.
			imageSaved = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(outStream);
		}
	}

	/**
	 * Same flow as showShareDialog, but without setPackage, so the chooser lists every app that
	 * can receive the intent.
	 */
	public void showGenericShareDialog() {
		final Dialog shareDialog = new Dialog(ShowSavedActivity.this);
		shareDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.sharedialoglayout);
		shareDialog.setCancelable(true);

		Button gifShareButton = shareDialog
				.findViewById(R.id.gif_sharedialogButton);
		gifShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gifSaved) {

					Intent gifShareIntent = new Intent(Intent.ACTION_SEND);

					File gifFile = new File(Environment
							.getExternalStorageDirectory(), getResources()
							.getString(R.string.foldername)
							+ File.separator + gifFileName);

					if (gifFile.exists()) {
						Log.e("Share Gif FIle", "Exists");

						Toast.makeText(ShowSavedActivity.this,
								"Sharing Gif...", Toast.LENGTH_SHORT).show();

						Uri fileUri = Uri.fromFile(gifFile);

						gifShareIntent.setType("video/mp4");
						gifShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

						startActivity(Intent.createChooser(gifShareIntent,
								"Share video using"));
					} else {
						Toast.makeText(ShowSavedActivity.this,
								"File Does Not Exist!!", Toast.LENGTH_SHORT)
								.show();
					}
					shareDialog.cancel();

				} else {
					saveGif();
					Intent gifShareIntent = new Intent(Intent.ACTION_SEND);

					File gifFile = new File(Environment
							.getExternalStorageDirectory(), getResources()
							.getString(R.string.foldername)
							+ File.separator + gifFileName);

					if (gifFile.exists()) {
						Log.e("Share Gif FIle", "Exists");

						Toast.makeText(ShowSavedActivity.this,
								"Sharing Gif...", Toast.LENGTH_SHORT).show();

						Uri fileUri = Uri.fromFile(gifFile);

						gifShareIntent.setType("video/mp4");
						gifShareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

						startActivity(Intent.createChooser(gifShareIntent,
								"Share video using"));
					} else {
						Toast.makeText(ShowSavedActivity.this,
								"File Does Not Exist!!", Toast.LENGTH_SHORT)
								.show();
					}

					shareDialog.cancel();

				}

			}

		});

		Button imageShareButton = shareDialog
				.findViewById(R.id.image_sharedialogButton);
		imageShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (imageSaved) {
					shareImageToAnyApp(null, true);
					shareDialog.cancel();
				} else {
					// A null package routes the post-save share to shareImageToAnyApp.
					pendingSharePackage = null;
					shareAfterSave = true;

					new ShareSaveTask().execute();

					shareDialog.cancel();
				}

			}
		});

		shareDialog.show();

	}

	@Override
	public void onBackPressed() {

		// Super is not called, so the activity ends only through the dialog's positive button; the
		// message changes only with whether anything was saved.
		if (!imageSaved && !gifSaved) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShowSavedActivity.this);

			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("Really do you want to exit without save?");
			builder.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// finish is called first; the loaded interstitial is then shown on top
							// as the screen closes.
							ShowSavedActivity.this.finish();
							if (interstitialAd != null && interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
						}
					});

			builder.setNegativeButton(getResources().getString(R.string.no),
					null);

			builder.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShowSavedActivity.this);

			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("Do you want to exit?");
			builder.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ShowSavedActivity.this.finish();
							if (interstitialAd != null && interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
						}
					});

			builder.setNegativeButton(getResources().getString(R.string.no),
					null);

			builder.show();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_savepage:
			onBackPressed();
			break;

		// The GIF button always calls saveGif, which handles the already-saved case itself. The
		// image button runs ShareSaveTask only when no image is saved yet, and whether a share
		// follows depends on the current shareAfterSave.
		case R.id.save:
			final Dialog savedialog = new Dialog(ShowSavedActivity.this);
			savedialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			savedialog.setContentView(R.layout.savedialoglayout);
			savedialog.setCancelable(true);
			Button gifSaveButton = savedialog
					.findViewById(R.id.gif_savedialogButton);
			gifSaveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveGif();
					savedialog.cancel();
				}

			});

			Button imageSaveButton = savedialog
					.findViewById(R.id.image_savedialogButton);
			imageSaveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!imageSaved) {
						new ShareSaveTask().execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"Already saved!", Toast.LENGTH_SHORT).show();
					}
					savedialog.cancel();
				}

			});

			savedialog.show();
			break;

		case R.id.toShare:
			showGenericShareDialog();
			break;

		// Each platform button passes a fixed package name to showShareDialog.
		case R.id.instagramShare:
			showShareDialog("com.instagram.android");
			break;

		case R.id.facebookShare:
			showShareDialog("com.facebook.katana");
			break;

		case R.id.whatsAppShare:

			showShareDialog("com.whatsapp");
			break;


		case R.id.googlePlusShare:
			showShareDialog("com.google.android.gm");
			break;

		case R.id.twitterShare:

			showShareDialog("com.twitter.android");
			break;

		case R.id.snapchatShare:

			showShareDialog("com.snapchat.android");
			break;

		case R.id.hikeShare:


			showShareDialog("com.bsb.hike");

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showsavedlayout);

		gifView = findViewById(R.id.gifshow);
		animateView = findViewById(R.id.animateview);

		// Steps through the polygons, then holds the finished image (logo after step 14) before restarting.
		final Runnable animationTask = new Runnable() {
			@Override
			public void run() {
				// With n = imageList.length, the first n ticks add one polygon each. Then 27 ticks
				// raise animationStep, and showLogo turns on from the tick where the step is 15.
				// The 28th tick resets everything, so the hold lasts about 4.2 s at 150 ms per
				// tick.
				if (animateView.getCounter() == HomeActivity.imageList.length) {
					if (animationStep < 27) {
						if (animationStep > 14) {
							animateView.showLogo = true;
						}
						animationStep++;

						animateView.invalidate();
					} else {
						animateView.showLogo = false;
						animationStep = 0;
						animateView.setCounter(0);
						animateView.invalidate();
					}
				} else {
					animateView.setCounter(animateView.getCounter() + 1);
					animateView.invalidate();
				}

			}
		};

		animationTimer = new Timer();
		// The timer callback runs on a background thread, so each tick is posted to the UI thread.
		// The first tick comes after 250 ms and then one every 150 ms, until onDestroy cancels the
		// timer.
		animationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(animationTask);
			}
		}, 250L, 150);

		drawCacheLayout = findViewById(R.id.rl_drawcache);
		animationLayout = findViewById(R.id.rl_animationrahega);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		// Makes both frames squares as wide as the screen, so a 1080-pixel-wide display gives
		// 1080×1080; the same params object is applied to both.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawCacheLayout
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		drawCacheLayout.setLayoutParams(layoutParams);
		animationLayout.setLayoutParams(layoutParams);

		toShareView = findViewById(R.id.toShare);
		toShareView.setOnClickListener(this);
		instagramView = findViewById(R.id.instagramShare);
		instagramView.setOnClickListener(this);
		facebookView = findViewById(R.id.facebookShare);
		facebookView.setOnClickListener(this);
		whatsAppView = findViewById(R.id.whatsAppShare);
		whatsAppView.setOnClickListener(this);
		googlePlusView = findViewById(R.id.googlePlusShare);
		googlePlusView.setOnClickListener(this);
		twitterView = findViewById(R.id.twitterShare);
		twitterView.setOnClickListener(this);
		snapchatView = findViewById(R.id.snapchatShare);
		snapchatView.setOnClickListener(this);
		hikeView = findViewById(R.id.hikeShare);
		hikeView.setOnClickListener(this);
		backButtonLayout = findViewById(R.id.back_savepage);
		backButtonLayout.setOnClickListener(this);
		saveLayout = findViewById(R.id.save);
		saveLayout.setOnClickListener(this);

		bitmapView = findViewById(R.id.iv_showBItmap);
		// The background comes from gradientImageIds at selectedIndex, and the view shows a
		// mutable copy of gradientBitmap. That copy is what later snapshots capture.
		bitmapView
				.setBackgroundResource(AppConstants.gradientImageIds[AppConstants.selectedIndex]);
		bitmapView.setImageBitmap(AppConstants.gradientBitmap.copy(
				Bitmap.Config.ARGB_8888, true));
		gradientView = findViewById(R.id.gradientLayout);
		gradientView
				.setBackgroundResource(AppConstants.gradientImageIds[AppConstants.selectedIndex]);

		Context c = null;
		try {
			c = createPackageContext(getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (c != null) {
			AssetManager assetManager = c.getAssets();
			InputStream stream = null;
			try {
				stream = assetManager.open(HomeActivity.selectedGif);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (stream != null) {
				try {
					// The whole GIF is read into memory and handed to Glide as bytes; any failure
					// leaves gifView empty.
					byte[] imageBytes = IOUtils.toByteArray(stream);
					stream.close();

					Glide.with(ShowSavedActivity.this).load(imageBytes)
							.into(gifView);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// For Ads on Save Screen

		interstitialAd = new InterstitialAd(this);

		// interstital Ads
		interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
		adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// Assumes the application object is a Controller; the screen view is sent once per
		// creation.
		Tracker mTracker = ((Controller) getApplication())
				.getTracker(Controller.TrackerId.APP_TRACKER);
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.setScreenName("Save Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so no further updates reach the destroyed views.
		animationTimer.cancel();
	}

}
