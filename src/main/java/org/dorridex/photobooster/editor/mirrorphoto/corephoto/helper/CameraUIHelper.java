/*
 * Drives the camera screen's controls for either of two host activity types: tap-to-focus on the
 * preview, a self-timer countdown before capture, and the flash, resolution and self-timer pick
 * lists. Each constructor keeps only its own activity, so later methods use whichever of activity
 * or selfieActivity is non-null. A touch on the preview surface goes through the touch listener to
 * checkCameraFocus. That method maps the touch into camera focus coordinates, asks manualFocus to
 * drive the camera, and shows an animated focus marker that a Handler message hides later.
 * startTakePicture either captures at once or starts a Timer whose ticks move to the UI thread,
 * count down and finally call takePicture.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSelfieBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CameraUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CameraGLSV;

public class CameraUIHelper extends UIHelper {

  protected static final String TAG = "CameraUIHelper";

  /**
   * Codes stored in curOpType; three of them are set by the show* methods below, just before their
   * list is shown.
   */
  protected static final int TYPE_FLASH_MODE = 21;
  protected static final int TYPE_SELF_TIMER = 22;
  protected static final int TYPE_RESOLUTIONS = 23;
  protected static final int TYPE_MENUS = 24;

  /**
   * Loaded from string-array resources in the constructor; showSelfTimer and showResolutions offer
   * the names arrays as the list entries.
   */
  protected String timerNames[];
  protected String timerValues[];
  private String resoNames[];
  protected String resoValues[];

  /**
   * Exactly one of these is set, by whichever constructor ran, and the other stays null; methods
   * test activity for null to pick the live one.
   */
  protected CameraBaseActivity activity;
  protected CameraSelfieBaseActivity selfieActivity;

  protected TextView timerTv;
  protected ViewGroup headerLl;

  /**
   * Seconds left in a self-timer run; set by startTakePicture and decremented once per tick on the
   * UI thread.
   */
  protected int countDown;
  /**
   * Current countdown timer; showTimer cancels the previous one before replacing it.
   */
  protected Timer countDownTimer;

  protected CameraGLSV mSurfaceView;

  /**
   * Sets up the standard camera activity: loads the option arrays, finds the layout groups,
   * inserts the preview surface with its touch listener and prepares the focus marker.
   * createSurfaceView runs before mSurfaceView is added and given the listener, so an override
   * must assign mSurfaceView there.
   */
  public CameraUIHelper(CameraBaseActivity activity) {
    super(activity);
    this.activity = activity;
    timerNames = activity.getResources().getStringArray(R.array.timerNames);
    timerValues = activity.getResources().getStringArray(R.array.timerValues);
    resoNames = activity.getResources().getStringArray(R.array.resolutionNames);
    resoValues = activity.getResources().getStringArray(R.array.resolutionValues);
    timerTv = (TextView) activity.findViewById(R.id.camera_timer);
    headerLl = (ViewGroup) activity.findViewById(R.id.header_ll);
    menusLl = (ViewGroup) activity.findViewById(R.id.menu_ll);
    centerRl = (ViewGroup) activity.findViewById(R.id.center_rl);
    operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
    createSurfaceView();
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    RelativeLayout preview_rl = (RelativeLayout) activity.findViewById(R.id.preview_rl);
    // Index 0 draws the preview beneath the other children of preview_rl, so the controls stay on
    // top of it.
    preview_rl.addView(mSurfaceView, 0, layoutParams);
    //添加点击自动对焦
    mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
    menusLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
    headerLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
    mFocusImage = (ImageView) activity.findViewById(R.id.camera_focus);
    // A failed decode of the marker drawable is swallowed so the screen still opens; the marker
    // then has no image.
    try {
      mFocusImage.setImageResource(R.drawable.video_focus);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    mWindowWidth = CameraUtils.getScreenWidth(activity);
    // Focus marker side length, 64 dp in pixels, used to keep the marker within the screen width.
    mFocusWidth = AppUtils.dipToPX(activity, 64);
    cameraMenuNames = new String[]{"NULL"};
  }

  /**
   * Same setup as the other constructor, for the selfie activity; a change to one needs the same
   * change in the other.
   */
  public CameraUIHelper(CameraSelfieBaseActivity selfieActivity) {
    super(selfieActivity);
    this.selfieActivity = selfieActivity;
    timerNames = selfieActivity.getResources().getStringArray(R.array.timerNames);
    timerValues = selfieActivity.getResources().getStringArray(R.array.timerValues);
    resoNames = selfieActivity.getResources().getStringArray(R.array.resolutionNames);
    resoValues = selfieActivity.getResources().getStringArray(R.array.resolutionValues);
    timerTv = (TextView) selfieActivity.findViewById(R.id.camera_timer);
    headerLl = (ViewGroup) selfieActivity.findViewById(R.id.header_ll);
    menusLl = (ViewGroup) selfieActivity.findViewById(R.id.menu_ll);
    centerRl = (ViewGroup) selfieActivity.findViewById(R.id.center_rl);
    operationsLl = (ViewGroup) selfieActivity.findViewById(R.id.operations_ll);
    createSurfaceView();
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    RelativeLayout preview_rl = (RelativeLayout) selfieActivity.findViewById(R.id.preview_rl);
    preview_rl.addView(mSurfaceView, 0, layoutParams);

    //添加点击自动对焦
    mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
    menusLl.setBackgroundColor(selfieActivity.getResources().getColor(getMenuBgColor()));
    headerLl.setBackgroundColor(selfieActivity.getResources().getColor(getMenuBgColor()));
    mFocusImage = (ImageView) selfieActivity.findViewById(R.id.camera_focus);
    try {
      mFocusImage.setImageResource(R.drawable.video_focus);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    mWindowWidth = CameraUtils.getScreenWidth(selfieActivity);
    mFocusWidth = AppUtils.dipToPX(selfieActivity, 64);
    cameraMenuNames = new String[]{"NULL"};
  }

  /**
   * Empty here; this is the point where mSurfaceView gets built.
   */
  protected void createSurfaceView() {
  }

  @Override
  protected int getMenuBgColor() {
    return R.color.default_camera_preview_actionbar;
  }

  /**
   * The busy layer goes up before the capture request; saveFailed takes it down when a save fails.
   */
  protected void capturePicture() {
    showBusyLayer();
    mSurfaceView.requestToCapture();
  }

  //相机对焦
  private ImageView mFocusImage;
  /**
   * Built with the no-argument constructor, so it runs on the looper of the thread that creates
   * this helper; its only job is hiding the focus marker.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case HANDLE_HIDE_RECORD_FOCUS:
          mFocusImage.setVisibility(View.GONE);
          break;
        default:
          break;
      }
    }
  };
  private static final int HANDLE_HIDE_RECORD_FOCUS = 0X01;
  private int mWindowWidth;
  private int mFocusWidth;
  /**
   * Returns true when the touch maps to a non-empty focus area and the marker was shown, false
   * otherwise; true does not mean the camera accepted the focus request.
   */
  protected boolean checkCameraFocus(MotionEvent mEvent) {
    mFocusImage.setVisibility(View.GONE);
    float mTochX = mEvent.getX();
    float mTochY = mEvent.getY();
    float mTouchMajor = mEvent.getTouchMajor();//触摸区域椭圆的长轴长度（单位为像素px）
    float mTouchMinor = mEvent.getTouchMinor();//触摸区域椭圆的短轴长度

    // Touch area is the bounding box of the contact ellipse, centred on the touch point; for
    // example x=540 with a major axis of 40 gives left 520 and right 560.
    Rect touchRect = new Rect((int) (mTochX - mTouchMajor / 2), (int) (mTochY - mTouchMinor / 2),
        (int) (mTochX + mTouchMajor / 2), (int) (mTochY + mTouchMinor / 2));
    // Camera.Area coordinates run from -1000 to 1000 across the preview, so the view pixels are
    // scaled to that range and the rectangle is clipped to it.
    int viewW = mSurfaceView.getWidth(), viewH = mSurfaceView.getHeight();
    // Each edge is scaled with integer math; with a view 1080 wide, left 520 becomes
    // 520*2000/1080-1000 = -38 and right 560 becomes 37.
    Rect areaRect = new Rect(touchRect.left * 2000 / viewW - 1000, touchRect.top * 2000 / viewH - 1000,
        touchRect.right * 2000 / viewW - 1000, touchRect.bottom * 2000 / viewH - 1000);
    if (areaRect.right > 1000) {
      areaRect.right = 1000;
    }
    if (areaRect.bottom > 1000) {
      areaRect.bottom = 1000;
    }
    if (areaRect.left < -1000) {
      areaRect.left = -1000;
    }
    if (areaRect.top < -1000) {
      areaRect.top = -1000;
    }
    // After clipping, a touch wholly outside the preview or one with a zero-size contact area
    // leaves an empty rectangle, and nothing is focused.
    if (areaRect.left < areaRect.right && areaRect.top < areaRect.bottom) {
      List<Camera.Area> focusArea = new ArrayList<Camera.Area>();
      // Weight 1000 is the top of the 1 to 1000 range Camera.Area accepts; the same single area is
      // used for both focus and metering.
      Camera.Area area = new Camera.Area(areaRect, 1000);
      focusArea.add(area);
  /*异步对焦*/
      boolean isAutoSuccess = manualFocus(new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
          mFocusImage.setVisibility(View.GONE);
        }
      }, focusArea);
      if (!isAutoSuccess) {
        mFocusImage.setVisibility(View.GONE);
      }
      RelativeLayout.LayoutParams mParames = ((RelativeLayout.LayoutParams) mFocusImage.getLayoutParams());
      // The marker's top-left is placed half a marker width above and left of the touch box's
      // top-left corner, then clamped horizontally to 0..mWindowWidth-mFocusWidth.
      int left = touchRect.left - mFocusWidth / 2;
      int top = touchRect.top - mFocusWidth / 2;
      if (left < 0) {
        left = 0;
      } else if (left + mFocusWidth > mWindowWidth) {
        left = mWindowWidth - mFocusWidth;
      }
      if (top + mFocusWidth > mWindowWidth) {
        top = mWindowWidth - mFocusWidth;
      }
      mParames.leftMargin = left;
      mParames.topMargin = top;
      mFocusImage.setLayoutParams(mParames);
      mFocusImage.setVisibility(View.VISIBLE);
      // Loaded once and reused for every tap, from whichever activity is set.
      if (mFocusAnimation == null) {
        if (activity != null) {
          mFocusAnimation =
              AnimationUtils.loadAnimation(activity, R.anim.record_focus);
        } else {
          mFocusAnimation =
              AnimationUtils.loadAnimation(selfieActivity, R.anim.record_focus);
        }
      }
      mFocusImage.startAnimation(mFocusAnimation);
      //需要延迟3.5s后，隐藏自动对焦框 (an earlier tap's pending hide is dropped first)
      mHandler.removeMessages(HANDLE_HIDE_RECORD_FOCUS);
      mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
      return true;
    }
    return false;
  }

  private Animation mFocusAnimation;
  /**
   * When dismissViewModal reports true, the touch only closes that modal and returns false, so the
   * rest of the gesture is not delivered here. Otherwise ACTION_DOWN starts a focus, and returning
   * true keeps the gesture's later events coming.
   */
  private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (dismissViewModal()) {
        return false;
      } else {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            checkCameraFocus(event);
            break;
          default:
            break;
        }
      }
      return true;
    }

  };

  /**
   * 手动对焦
   */
  protected boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> mFocusArea) {
    // Gets the camera from whichever activity is set, and returns false without changing it when
    // there is no camera, no area list or no parameters, or when the platform predates ICS, where
    // the focus area APIs appeared.
    try {
      Camera mCamera = null;
      if (activity != null) {
        mCamera = activity.getCamera();
      } else {
        mCamera = selfieActivity.getCamera();
      }
      if (null == mCamera) {
        return false;
      }
      Camera.Parameters mParame = mCamera.getParameters();
      if (null == mFocusArea || null == mParame || !CameraUtils.hasICS()) {
        return false;
      }
      // Any focus already in progress is cancelled before the new areas are set.
      mCamera.cancelAutoFocus();
      // Areas are set only when the camera reports support for them (a maximum count above zero);
      // a camera with neither still gets autoFocus called.
      if (mParame.getMaxNumFocusAreas() > 0) {
        mParame.setFocusAreas(mFocusArea);
      }
      if (mParame.getMaxNumMeteringAreas() > 0) {
        mParame.setMeteringAreas(mFocusArea);
      }
      //设置为自动对焦模式, where the camera offers it
      List<String> focusModes = mParame.getSupportedFocusModes();
      if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
        mParame.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      }
      // Parameter changes take effect only through setParameters, which must come before
      // autoFocus; any exception here, such as a rejected parameter set, yields false.
      mCamera.setParameters(mParame);
      mCamera.autoFocus(callback);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Runs once per timer tick and moves the work to the UI thread. With countDown 3 the label shows
   * 3, 2 and 1 on successive seconds; the tick that finds 0 stops the timer, hides the label and
   * captures.
   */
  protected void runAtFixedRate() {
    Activity runActivity = activity != null ? activity : selfieActivity;
    runActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (countDown > 0) {
          timerTv.setText(countDown + "");
          countDown--;
        } else {
          countDownTimer.cancel();
          timerTv.setVisibility(View.INVISIBLE);
          takePicture();
        }
      }
    });
  }

  /**
   * A capture that could not be saved: the busy layer goes and the user is told; with finish (a
   * capture request) the screen closes and its caller gets RESULT_CANCELED.
   */
  protected void saveFailed(final boolean finish) {
    final Activity runActivity = activity != null ? activity : selfieActivity;
    runActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        hideBusyLayer();
        Toast.makeText(runActivity, "Image could not be saved", Toast.LENGTH_LONG).show();
        if (finish) {
          runActivity.finish();
        }
      }
    });
  }

  /**
   * Lists the camera's supported flash modes with the stored mode as the current one; any failure,
   * such as no open camera, is printed and no list appears.
   */
  protected void showFlashModes() {
    try {
      if (activity != null) {
        List<String> modes =
            activity.getCamera().getParameters().getSupportedFlashModes();
        String cFlashMode = CfManager.getInstantce().getCameraFlashMode();
        curOpType = TYPE_FLASH_MODE;
        showConfigList(modes, cFlashMode, activity.getString(R.string.title_flash_mode));
      } else {
        List<String> modes =
            selfieActivity.getCamera().getParameters().getSupportedFlashModes();
        String cFlashMode = CfManager.getInstantce().getCameraFlashMode();
        curOpType = TYPE_FLASH_MODE;
        showConfigList(modes, cFlashMode, selfieActivity.getString(R.string.title_flash_mode));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void showResolutions() {
    curOpType = TYPE_RESOLUTIONS;
    // The stored index defaults to 1 and indexes resoNames directly, so it must stay within that
    // array's bounds.
    int cReso = CfManager.getInstantce().getPrefValue("PREF_RESOLUTION_INDEX", 1);
    String cValue = resoNames[cReso];
    if (activity != null) {
      showConfigList(Arrays.asList(resoNames), cValue,
          activity.getString(R.string.title_resolution));
    } else {
      showConfigList(Arrays.asList(resoNames), cValue,
          selfieActivity.getString(R.string.title_resolution));
    }
  }

  protected void showSelfTimer() {
    curOpType = TYPE_SELF_TIMER;
    int cSelfTImer = CfManager.getInstantce().getCameraSelfTimer();
    // The stored seconds become a label: 0 shows the first timer name, and any other value n shows
    // n followed by s, so 5 gives 5s.
    String cValue = cSelfTImer == 0 ? timerNames[0] : cSelfTImer + "s";
    if (activity != null) {
      showConfigList(Arrays.asList(timerNames), cValue, activity.getString(R.string.title_self_timer));
    } else {
      showConfigList(Arrays.asList(timerNames), cValue, selfieActivity.getString(R.string.title_self_timer));
    }
  }

  /**
   * Cancels any running countdown first, so an earlier countdown stops ticking; the first tick
   * fires immediately and then every 1000 ms.
   */
  protected void showTimer() {
    Activity runActivity = activity != null ? activity : selfieActivity;
    runActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        timerTv.setVisibility(View.VISIBLE);
      }
    });
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer = new Timer();
    countDownTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        runAtFixedRate();
      }
    }, 0, 1000);
  }

  /**
   * Any open modal is dismissed first; a stored self-timer of 0 captures at once, and a positive
   * one counts down first.
   */
  public void startTakePicture() {
    dismissViewModal();
    countDown = CfManager.getInstantce().getCameraSelfTimer();
    if (countDown > 0) {
      showTimer();
    } else {
      takePicture();
    }
  }

  /**
   * The single capture step, used both by the immediate path and at the end of a countdown.
   */
  protected void takePicture() {
    capturePicture();
  }
}
