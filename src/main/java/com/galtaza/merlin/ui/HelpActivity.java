/*
 * Help menu screen whose buttons open help pages in an external viewer through ACTION_VIEW
 * intents, or open ContactActivity inside the app. HelpActivity$$ViewInjector attaches the
 * handlers after setContentView. Every handler first checks the shared lastClickTime, so only one
 * tap per second, across all six buttons, starts anything.
 */
package com.galtaza.merlin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

public class HelpActivity extends BaseWithoutMenu {

    /**
     * Elapsed-realtime of the last accepted tap, shared by all handlers. For example, a tap
     * accepted at 5000 ms blocks every button until 6000 ms, so a second tap at 5600 ms on any
     * button does nothing.
     */
    private long lastClickTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        // Must follow setContentView, since the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);

        setHeaderText("Pomoc");
        withoutActionMenu(true);
    }

    @OnClick(R.id.delivery)
    public void statDelivery(){
        // The same one-second check and timestamp update open each handler below, so they all
        // share one window rather than each button having its own.
        if (SystemClock.elapsedRealtime() - lastClickTime >=1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/info/help/delivery.html?full=true"));
            startActivity(i);
        }
    }

    @OnClick(R.id.pay)
    public void statPay(){
        if (SystemClock.elapsedRealtime() - lastClickTime >=1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/info/help/payment.html?full=true"));
            startActivity(i);
        }
    }

    @OnClick(R.id.complaint)
    public void statComplaint(){
        if (SystemClock.elapsedRealtime() - lastClickTime >=1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/info/help/complaint.html?full=true"));
            startActivity(i);
        }
    }

    @OnClick(R.id.regulation)
    public void statRregulation(){
        if (SystemClock.elapsedRealtime() - lastClickTime >=1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/info/help/regulation.html?full=true"));
            startActivity(i);
        }
    }

    @OnClick(R.id.cookies)
    public void statCookies(){
        if (SystemClock.elapsedRealtime() - lastClickTime >=1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/info/cookies.html?full=true"));
            startActivity(i);
        }
    }

    @OnClick(R.id.kontakt)
    public void startKontakt(){
        if (SystemClock.elapsedRealtime() - lastClickTime >=1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            // An explicit intent keeps the contact screen inside the app, unlike the web links
            // opened above.
            Intent i = new Intent(this, ContactActivity.class);
            startActivity(i);
        }
    }
}
