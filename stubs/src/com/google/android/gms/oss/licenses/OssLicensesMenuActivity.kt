// Stand-in for Google's open-source licences screen (play-services-oss-licenses is not served by
// Maven Central): a plain screen with the title it is given; the licence list that Google's build
// plugin would generate is not there.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class OssLicensesMenuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { title = it }
        setContentView(TextView(this).apply { text = title })
    }
}
