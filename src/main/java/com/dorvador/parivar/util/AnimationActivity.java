/*
 * Base activity offering checkInternet, which returns true when JsonUtils reports a network, and
 * otherwise shows an error toast and returns false.
 */
package com.dorvador.parivar.util;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvador.parivar.R;

import es.dmoral.toasty.Toasty;

public abstract class AnimationActivity extends AppCompatActivity {

    public boolean checkInternet() {
        if (JsonUtils.isNetworkAvailable(this)) {
            return true;
        }
        Toasty.error(this, R.string.nointernet, Toast.LENGTH_SHORT, true).show();
        return false;
    }
}
