/*
 * Hosts the app's single screen: onCreate sets system bar transparency, binds the panel layouts
 * into AppState, decodes the startup configuration into the cipher and the checksum seed, and
 * starts a 100 ms Timer that drives the controller. UI work goes through uiHandler, where message
 * 1 reaches handleUiMessage, which counts down the splash, relays out visible panels on
 * SCREEN_SIZE_CHANGE and runs pending requests. Image picking is a chain of activity results:
 * selectImage opens the camera or gallery, onActivityResult sends the image to the system crop
 * activity, and the crop result is saved and shown. onPause and onResume toggle
 * UiLayoutHelper.uiPaused, and onResume posts SCREEN_SIZE_CHANGE.
 */
package com.lorvotra.iot.makegood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.model.Flags;
import com.app.prefs.Prefs;
import com.app.util.Checksum;
import com.app.util.DesCipher;
import com.app.util.HexCodec;
import com.app.wifi.NetworkReceiver;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.ui.ControlPanel;
import com.renrolin.UiLayoutHelper;
import com.renrolin.image.LocalMemoryCache;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
  private final String logTag = "MainActivity";

  //檢測網絡網絡狀態變化接收器
  private NetworkReceiver connectivityReceiver = new NetworkReceiver();
  private Context appContext;
  private Timer refreshTimer;
  /**
   * Runs on the Timer thread, not the UI thread, once onCreate schedules it.
   */
  TimerTask refreshTask = new RefreshTask(this);
  /**
   * Created during construction on the main thread, so its messages are handled on the UI thread;
   * onCreate hands it to UiLayoutHelper.setRoot.
   */
  private Handler uiHandler = new UiMessageHandler(this);
  /**
   * 1 selects the camera; any other value selects the gallery.
   */
  private int pickMode = 0;
  private int lastResult = 0;

  /**
   * Starts the camera under request code 1 with its output set to dataDir/cache/temp.jpg, creating
   * the folder if needed; case 1 of onActivityResult rebuilds the same path, so the two must
   * agree.
   */
  private void launchCamera() {
    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    cameraIntent.putExtra("camerasensortype", 2);
    cameraIntent.putExtra("autofocus", true);
    cameraIntent.putExtra("fullScreen", false);
    cameraIntent.putExtra("showActionIcons", false);

    File cacheDir = new File(AppState.dataDir + "/cache");

    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    File tempFile = new File(cacheDir, "temp.jpg");
    // The output extra tells the camera to write the full image to this file instead of returning
    // a thumbnail.
    cameraIntent.putExtra("output", Uri.fromFile(tempFile));
    startActivityForResult(cameraIntent, 1);
  }

  /**
   * Target view and save key stored by selectImage and used when the crop result arrives later in
   * saveCropResult.
   */
  private ImageView imageView;
  private String imageKey;

  /**
   * Handles a crop result by saving the bitmap under imageKey in the "images" group, showing it in
   * imageView and making it AppState.currentBitmap. When cropCornerRadius is above 0 the corners are
   * rounded with that value first. When the result has no extras, nothing happens.
   */
  private void saveCropResult(Intent data) {
    Bundle extras = data.getExtras();
    if (extras != null) {
      // Both crop intents ask for return-data, so the cropped image comes back inline under the
      // data key.
      Bitmap bitmap = (Bitmap) extras.getParcelable("data");
      if(AppState.cropCornerRadius > 0) {
        Bitmap roundBitmap = BitmapHelper.roundCorners(bitmap, AppState.cropCornerRadius);
        BitmapHelper.saveImage("images", imageKey, roundBitmap);
        // The old bitmap is recycled and cleared before the new one is assigned, so currentBitmap
        // never holds a recycled bitmap.
        if(AppState.currentBitmap != null) {
          AppState.currentBitmap.recycle();
          AppState.currentBitmap = null;
        }
        AppState.currentBitmap = roundBitmap;
        imageView.setImageBitmap(roundBitmap);
        
      } else {
        BitmapHelper.saveImage("images", imageKey, bitmap);
        if(AppState.currentBitmap != null) {
          AppState.currentBitmap.recycle();
          AppState.currentBitmap = null;
        }
        AppState.currentBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
      }
    }
  }

  /**
   * Requests a square crop scaled to size by size pixels and returned inline under request code 3;
   * the callers pass 128 or 64.
   */
  private void cropToSquare(Uri imageUri, int size) {
    Intent cropIntent = new Intent("com.android.camera.action.CROP");
    cropIntent.setDataAndType(imageUri, "image/*");
    cropIntent.putExtra("crop", "true");
    cropIntent.putExtra("aspectX", 1);
    cropIntent.putExtra("aspectY", 1);
    cropIntent.putExtra("outputX", size);
    cropIntent.putExtra("outputY", size);
    cropIntent.putExtra("return-data", true);
    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    cropIntent.putExtra("noFaceDetection", true);
    startActivityForResult(cropIntent, 3);
  }

  /**
   * Requests a 4:3 crop scaled to width by height under request code 3; the only caller passes 160
   * by 120, and 160/120 equals 4/3, so nothing is stretched.
   */
  private void cropToRect(Uri imageUri, int width, int height) {
    Intent cropIntent = new Intent("com.android.camera.action.CROP");
    cropIntent.setDataAndType(imageUri, "image/*");
    cropIntent.putExtra("crop", "true");
    cropIntent.putExtra("aspectX", 4);
    cropIntent.putExtra("aspectY", 3);
    cropIntent.putExtra("outputX", width);
    cropIntent.putExtra("outputY", height);
    cropIntent.putExtra("scale", true);
    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    cropIntent.putExtra("noFaceDetection", true);
    cropIntent.putExtra("return-data", true);
    startActivityForResult(cropIntent, 3);
    
  }

  /**
   * Opens the gallery picker under request code 2; case 2 of onActivityResult takes the chosen
   * image's Uri from the result data.
   */
  private void pickImageFromGallery() {
    Intent pickIntent = new Intent("android.intent.action.PICK", null);
    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(pickIntent, 2);
  }

  /**
   * Request code 0 has no case in onActivityResult, so returning from the settings screen does
   * nothing here.
   */
  private void openWifiSettings() {
    startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
  }

  private void openLocationSettings() {
    startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
  }

  /**
   * Picks the crop shape in onActivityResult: 1 gives 160 by 120, 2 gives a 128 square, and any
   * other value a 64 square.
   */
  private int pickSize = 0;
  /**
   * Stores the mode, size, target view and key that the result chain reads later, then starts the
   * camera when mode is 1 or the gallery otherwise.
   */
  public void selectImage(int mode, int size, ImageView view, String key) {
    pickMode = mode;
    pickSize = size;
    imageView = view;
    imageKey = key;
    if(pickMode == 1) {
      launchCamera();
    } else {
      pickImageFromGallery();
    }
  }

  /**
   * Called on the UI thread for message 1. Each call counts one splash tick, and at
   * splashTickLimit (30 by default) the launch layout is hidden and counting stops. While
   * uiPaused is true, which onPause sets, nothing past the splash count runs.
   */
  public void handleUiMessage(String msg) {
    // The guard stops splashTicks at the limit; with the default 30, the 30th message hides the
    // launch layout and later messages skip this block.
    if(AppState.splashTicks < AppState.splashTickLimit) {
      AppState.splashTicks++;
      if(AppState.splashTicks >= AppState.splashTickLimit) {
        if (AppState.launchLayout != null) {
          AppState.launchLayout.setVisibility(View.GONE);
        }
      }
    }

    if(!UiLayoutHelper.uiPaused) {
      if (AppState.splashActive) {
        AppState.splashActive = false;
      }
      // Reruns layoutFromConfig for each visible panel with its stored texts, type and index;
      // panels that are hidden or not yet bound are skipped.
      if((msg != null) &&  msg.equals("SCREEN_SIZE_CHANGE")) {
        if ((AppState.leftContentLayout != null) && (AppState.leftContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.leftContentLayout,
              AppState.leftLayoutTexts, AppState.leftLayoutType, AppState.leftLayoutIndex);
        }
  
        if ((AppState.mainContentLayout != null) && (AppState.mainContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.mainContentLayout,
              AppState.mainLayoutTexts, AppState.mainLayoutType, AppState.mainLayoutIndex);
        }
  
        if ((AppState.rightContentLayout != null) && (AppState.rightContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.rightContentLayout,
              AppState.rightLayoutTexts, AppState.rightLayoutType, AppState.rightLayoutIndex);
        }

        if ((AppState.win1ContentLayout != null) && (AppState.win1ContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.win1ContentLayout,
              AppState.win1Texts, AppState.win1LayoutType, AppState.win1LayoutIndex);
        }
        
        if ((AppState.win2ContentLayout != null) && (AppState.win2ContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.win2ContentLayout,
              AppState.win2Texts, AppState.win2LayoutType, AppState.win2LayoutIndex);
        }
        
        if ((AppState.win3ContentLayout != null) && (AppState.win3ContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.win3ContentLayout,
              AppState.win3Texts, AppState.win3LayoutType, AppState.win3LayoutIndex);
        }
        
        if ((AppState.win4ContentLayout != null) && (AppState.win4ContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.win4ContentLayout,
              AppState.win4Texts, AppState.win4LayoutType, AppState.win4LayoutIndex);
        }
        
        if ((AppState.win5ContentLayout != null) && (AppState.win5ContentLayout.getVisibility() == View.VISIBLE)) {
          UiLayoutHelper.layoutFromConfig(appContext, AppState.win5ContentLayout,
              AppState.win5Texts, AppState.win5LayoutType, AppState.win5LayoutIndex);
        }
      }
      
      // Each pending flag is cleared before its action runs, so each request fires once; nothing
      // here runs before the controller exists.
      if(AppState.controller != null) {
        AppState.controller.advanceFades();
        if(AppState.pendingSelect) {
          AppState.pendingSelect = false;
          selectImage(AppState.pendingMode, AppState.pendingSize, AppState.pendingImageView, AppState.pendingKey);
        }
        if(AppState.pendingWifiSettings) {
          AppState.pendingWifiSettings = false;
          openWifiSettings();
        }
        if(AppState.pendingLocationSettings) {
          AppState.pendingLocationSettings = false;
          openLocationSettings();
        }
      }
    }
  }


  /**
   * Touches reach UiLayoutHelper.onPanelTouch only once the launch layout is hidden or absent; the
   * event always goes on to the normal dispatch as well.
   */
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if ((AppState.launchLayout == null) || (AppState.launchLayout.getVisibility() != View.VISIBLE)) {
      UiLayoutHelper.onPanelTouch(ev);
    }
    return super.dispatchTouchEvent(ev);
  }


  /**
   * Request codes: 1 is camera to crop, 2 is gallery to crop, 3 is crop to save. A cancelled
   * camera skips step 1; for 2 and 3, a null data Intent skips the step.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Uri imageUri;
    switch (requestCode) {
      case 1:
        if (resultCode != RESULT_OK) {
          break;
        }
        // The photo is read from the file launchCamera named, not from the result Intent.
        File cacheDir = new File(AppState.dataDir + "/cache");
        File tempFile = new File(cacheDir, "temp.jpg");
        imageUri  = Uri.fromFile(tempFile);
        // The size mapping is the same as in the gallery case: 1 crops to 160 by 120, 2 to a 128
        // square, and other values to a 64 square.
        if (pickSize == 1) {
          cropToRect(imageUri, 160, 120);
        } else if (pickSize == 2) {
          cropToSquare(imageUri, 128);
        } else {
          cropToSquare(imageUri, 64);
        }
        break;
      case 2:
        if (data != null) {
          imageUri = data.getData();
          if (pickSize == 1) {
            cropToRect(imageUri, 160, 120);
          } else if (pickSize == 2) {
            cropToSquare(imageUri, 128);
          } else {
            cropToSquare(imageUri, 64);
          }
        }
        break;
      case 3:
        if (data != null) {
          saveCropResult(data);
        }
        break;
      default:
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Back is handed only to the controller; super is not called, so pressing back never finishes
    // the activity here.
    if (AppState.controller != null) {
      AppState.controller.handleBack();
    }
  }

  /**
   * Order matters: the window feature and bar flags come before setContentView, the controller
   * exists before the panels are bound and before openPage and initLayout, and configParts is
   * split before Checksum and DesCipher read indexes 5 and 4.
   */
  @SuppressLint({ "NewApi", "ResourceAsColor" })
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Flags barFlags = new Flags();

    // On Lollipop and above, the translucent flags are cleared and the window draws its own bar
    // backgrounds in transparent colors, with layout flags letting content extend under the bars;
    // with the defaults, status true and navigation false, the second branch runs. Below Lollipop,
    // barFlags is left as constructed.
    if(AppState.statusBarTransparent && AppState.navBarTransparent) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        barFlags.statusBarTransparent = true;
        barFlags.navBarTransparent = true;
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);
      }
    } else if(AppState.statusBarTransparent) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        barFlags.statusBarTransparent = true;
        barFlags.navBarTransparent = false;
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         w.setStatusBarColor(Color.TRANSPARENT);
      }
    } else if(AppState.navBarTransparent) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        barFlags.statusBarTransparent = false;
        barFlags.navBarTransparent = true;
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         w.setNavigationBarColor(Color.TRANSPARENT);
      }
    }
    
    setContentView(R.layout.activity_main);

    appContext = this;

    UiLayoutHelper.init(appContext, barFlags);

	String configInfo = HexCodec.decode(AppState.encodedConfig);
	Prefs.open("UserData");
    
    // Replaces the default dataDir, so the camera temp file goes under the external storage path.
    AppState.dataDir = UiLayoutHelper.getExternalStoragePath() + "/Android/data/com.sampleco.iot";
    AppState.controller = new ControlPanel(appContext);

    AppState.splashTicks = 0;
    AppState.launchLayout = (RelativeLayout) findViewById(R.id.launch_layout);
    AppState.launchLayout.setBackgroundResource(R.drawable.launch_image);
    AppState.launchLayout.setOnClickListener(new LaunchClickListener(this));

    AppState.leftContentLayout = (RelativeLayout) findViewById(R.id.left_content_layout);
    AppState.leftContentLayout.setOnClickListener(new LeftLayoutClickListener(this));

    AppState.mainContentLayout = (RelativeLayout) findViewById(R.id.main_content_layout);
    AppState.mainContentLayout.setOnClickListener(new MainLayoutClickListener(this));

    AppState.rightContentLayout = (RelativeLayout) findViewById(R.id.right_content_layout);
    AppState.rightContentLayout.setOnClickListener(new RightLayoutClickListener(this));
    
    UiLayoutHelper.setPanels(1, AppState.leftContentLayout, AppState.mainContentLayout, AppState.rightContentLayout);
    
    AppState.win1ContentLayout = (RelativeLayout) findViewById(R.id.win_content_layout1);
    AppState.win1ContentLayout.setOnClickListener(new WinLayout1ClickListener(this));
    
    AppState.win2ContentLayout = (RelativeLayout) findViewById(R.id.win_content_layout2);
    AppState.win2ContentLayout.setOnClickListener(new WinLayout2ClickListener(this));
    
    AppState.win3ContentLayout = (RelativeLayout) findViewById(R.id.win_content_layout3);
    AppState.win3ContentLayout.setOnClickListener(new WinLayout3ClickListener(this));
    
    AppState.win4ContentLayout = (RelativeLayout) findViewById(R.id.win_content_layout4);
    AppState.win4ContentLayout.setOnClickListener(new WinLayout4ClickListener(this));
    
    AppState.win5ContentLayout = (RelativeLayout) findViewById(R.id.win_content_layout5);
    AppState.win5ContentLayout.setOnClickListener(new WinLayout5ClickListener(this));

    AppState.mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

    // From here on UiLayoutHelper holds uiHandler and the root layout.
    UiLayoutHelper.setRoot(uiHandler, AppState.mainLayout);
    
    int today = UiLayoutHelper.getDateAsInt();

    // The launch screen is shown only on the first start of each day
    if(Prefs.getInt("launch_date", 0) != today) {
      Prefs.saveInt("launch_date", today);
    } else {
      // Setting splashTicks to the limit makes handleUiMessage skip splash counting entirely.
      AppState.splashTicks = AppState.splashTickLimit;
      AppState.launchLayout.setVisibility(View.GONE);
    }

    // The receiver field is assigned at construction and never reassigned, so it is always
    // registered here and unregistered in onDestroy.
    if (connectivityReceiver != null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      registerReceiver(connectivityReceiver, filter);
    }

    // A non-numeric sixth part makes Integer.parseInt throw, and fewer than six parts makes the
    // indexing throw; either one stops onCreate.
    AppState.configParts = configInfo.split(";");
    Checksum.setSeed(UiLayoutHelper.intToByte(Integer.parseInt(AppState.configParts[5])));
    
    if(refreshTimer == null) {
      refreshTimer = new Timer();
      // The first run comes after 100 ms, then one every 100 ms.
      refreshTimer.schedule(refreshTask, 100, 100);
    }
    if (AppState.imageCache == null) {
      AppState.imageCache = new LocalMemoryCache();
    }

    AppState.cipher = new DesCipher(AppState.configParts[4]);

    // A stored CN or EN choice opens page 1 with languageSet true; without one, the language
    // defaults to EN and page 21 opens with languageSet left false.
    String lang = Prefs.getString("language", "");
    if(lang.equals("CN")) {
      AppState.language = "CN";
      AppState.languageSet = true;
      AppState.controller.openPage(1);
    } else if(lang.equals("EN")) {
      AppState.language = "EN";
      AppState.languageSet = true;
      AppState.controller.openPage(1);
    } else {
      AppState.language = "EN";
      AppState.controller.openPage(21);
    }

    AppState.startupPhase = 0;
    UiLayoutHelper.leftPanelDragEnabled = false;
    AppState.controller.initLayout();
  }

  /**
   * Cancels the timer first so that no further pollTick is scheduled, then resets UiLayoutHelper,
   * releases the controller and unregisters the receiver that onCreate registered.
   */
  public void onDestroy() {
    super.onDestroy();
    if(refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
    UiLayoutHelper.reset();
    if(AppState.controller != null) {
      AppState.controller.release();
    }
    if (connectivityReceiver != null) {
      unregisterReceiver(connectivityReceiver);
    }
  }

  /**
   * Setting uiPaused limits handleUiMessage to splash counting until onResume clears it.
   */
  public void onPause() {
    super.onPause();
    UiLayoutHelper.uiPaused = true;
    if(AppState.controller != null) {
      AppState.controller.pause();
    }
  }

  /**
   * uiPaused is cleared before the message is posted, so the SCREEN_SIZE_CHANGE it sends is
   * handled in full and relays out the visible panels on return to the screen.
   */
  public void onResume() {
    super.onResume();
    UiLayoutHelper.uiPaused = false;
    if(uiHandler != null) {
      Message uiMsg = new Message();
      uiMsg.what = 1;
      uiMsg.obj = "SCREEN_SIZE_CHANGE";
      uiHandler.sendMessage(uiMsg);
    }
    if(AppState.controller != null) {
      AppState.controller.resume();
    }
  }
}
