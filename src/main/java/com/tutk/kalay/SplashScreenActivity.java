/*
 * Splash screen. It shows a toast when external storage is not mounted, and shows or hides a
 * version label depending on the package name. It then posts navigateTask after a delay. goToMain
 * opens NewMultiViewActivity, finishes this screen and applies a fade transition.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;

public class SplashScreenActivity extends SherlockActivity
{
  /**
   * Static, so only the first splash in a process waits 2000 ms; later ones wait 500 ms.
   */
  private static boolean firstLaunch = true;
  private boolean matchesOwnPackage;
  /**
   * Cleared when external storage is not mounted.
   */
  boolean permissionGranted = true;

  private final String tag = "SplashScreenActivity";
  private String[] knownPackages = { "com.tutk.shamolang", "com.technaxx.easyip" };

  private Handler handler = new Handler(new SplashHandlerCallback(this));
  private Runnable navigateTask = new SplashStartRunnable(this);

  private void cancelNavigation()
  {
    if (this.navigateTask != null)
      this.handler.removeCallbacks(this.navigateTask);
  }

  final void goToMain()
  {
    startActivity(new Intent(this, NewMultiViewActivity.class));
    finish();
    overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.splash);

    boolean isSDPresent = AppUtils.isExternalStorageMounted();
    if (!isSDPresent)
    {
      Toast.makeText(this, getText(R.string.txt_permission), 0).show();
      this.permissionGranted = false;  
    }
    
    TextView versionView = (TextView)findViewById(R.id.tvVersion);

    // Each pass overwrites matchesOwnPackage, so after the loop it reflects only the last entry.
    // For the second listed package, pass 0 sets the label text and pass 1 hides the label, ending
    // true. For the first, pass 0 hides the label and pass 1 sets text on the hidden label, ending
    // false.
    for (int i = 0; i < this.knownPackages.length; i++)
    {
      String pkgName = getPackageName();
      
      if (pkgName.equals(this.knownPackages[i]))
      {
        this.matchesOwnPackage = true;
        versionView.setVisibility(View.GONE);
      }
      else {
        this.matchesOwnPackage = false;

        String version = "";
        try
        {
          // If the lookup fails, the label gets an empty string.
          version = getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
        }

        versionView.setText(version);
      }
    }

    cancelNavigation();
    handler.postDelayed(this.navigateTask, firstLaunch ? 2000 : 500);
    firstLaunch = false;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Removing the post here keeps navigation from running after the splash is destroyed.
    cancelNavigation();
  }
}
