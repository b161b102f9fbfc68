/*
 * Declares an Activity with no members of its own, so all behaviour is inherited.
 */
package com.example.driverapp;

import android.app.Activity;

public class CurrentOrderListActivity extends Activity
{
}
