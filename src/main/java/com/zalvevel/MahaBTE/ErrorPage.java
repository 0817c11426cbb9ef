/*
 * Declares an empty Activity with no layout or behaviour of its own.
 */
package com.zalvevel.MahaBTE;

import android.app.Activity;

public class ErrorPage extends Activity{

}
