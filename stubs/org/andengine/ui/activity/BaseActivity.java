// Stand-in for AndEngine (GLES2) BaseActivity: an Activity that can toast from any thread.
package org.andengine.ui.activity;

import android.app.Activity;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
	public void toastOnUIThread(final CharSequence pText) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, pText, Toast.LENGTH_LONG).show();
			}
		});
	}
}
