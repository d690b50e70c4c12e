/*
 * A Runnable whose constructor takes a splash-screen ConfigTask without keeping it and whose run
 * does nothing.
 */
package app.ads;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_SplashScreen_CC;

public class SplashTaskTwo
implements Runnable
{
  public SplashTaskTwo(Cchamdasi_SplashScreen_CC.ConfigTask configTask)
  {
  }
  @Override
  public void run(){}
}
