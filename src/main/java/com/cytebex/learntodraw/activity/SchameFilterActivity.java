/*
 * Receives URI intents and routes them: when the home screen is running or active, the URI is
 * handed to UrlNavigator and this activity finishes, with a 100 ms delay on Android 8.0 and above.
 * Otherwise the URI is passed to SplashActivity, which starts in its place.
 */
package com.cytebex.learntodraw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.UrlNavigator;

public class SchameFilterActivity extends AppCompatActivity {
    
    /**
     * Created during construction on the main thread, so delayed openUri calls run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    
    /**
     * Finishes whether or not opening succeeds; a navigation failure is only logged.
     */
    private void openUri(Uri uri){
        try{
            UrlNavigator.open(uri.toString());
        }catch (Exception e){
            Log.e("SchameFilterActivity", e.toString());
        }
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Uri uri = getIntent().getData();
        try {
            if (AppUtils.isHomeRunning(SchameFilterActivity.this) || AppUtils.isHomeActive()){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //Android 8.0及以上延迟打开链接
                    handler.postDelayed(() -> openUri(uri), 100);
                }else{
                    UrlNavigator.open(uri.toString());
                    finish();
                }
                Log.e("SchameFilterActivity", "gotoRouter:" + uri);
            }else{
                // Carries the URI as the intent data so SplashActivity receives the same link.
                Intent i = new Intent(this, SplashActivity.class);
                i.setData(uri);
                startActivity(i);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
}
