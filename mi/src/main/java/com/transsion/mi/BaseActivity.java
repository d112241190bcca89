/*
 * Gives each subclass activity its own NetworkHelper that delivers the registered network actions
 * back to it as the NetworkActionListner. Subclasses register with either setNetworkAction
 * overload, and onDestroy removes the registrations.
 */
package com.transsion.mi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.transsion.mi.network.NetworkActionListner;
import com.transsion.mi.network.NetworkHelper;

public abstract class BaseActivity extends FragmentActivity implements NetworkActionListner {

    private NetworkHelper mNetworkHelper = new NetworkHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering goes through the same helper instance that setNetworkAction connected
        // with.
        mNetworkHelper.unregisterActions(this);
    }

    public void setNetworkAction(String[] actions) {
        mNetworkHelper.connect(BaseActivity.this, actions, this);
    }

    public void setNetworkAction(String action) {
        mNetworkHelper.connect(BaseActivity.this, action, this);
    }

}
