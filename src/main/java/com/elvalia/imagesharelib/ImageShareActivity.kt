/*
 * Holds the share screen's options and the activity that uses them: newIntent packs an image path
 * and a ShareFragmentConfig into the intent, and onCreate reads them back, shows the decoded
 * image, applies the title and button visibility, and on a tap passes the file through a
 * FileProvider URI to a chooser.
 */
package com.elvalia.imagesharelib

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.elvalia.pipcameralib.R
import java.io.File

/**
 * What the share screen shows: its title (null for the default) and whether it offers sharing.
 */
data class ShareFragmentConfig(val title: String?, val showShareButton: Boolean) : java.io.Serializable

/**
 * Shows a saved image and hands it to Android's share sheet.
 */
class ImageShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_share)
        // Without a path the activity finishes at once.
        val path = intent.getStringExtra(KEY_PATH) ?: return finish()
        val config = intent.getSerializableExtra(KEY_CONFIG) as ShareFragmentConfig?
        config?.title?.let { findViewById<TextView>(R.id.share_title)!!.text = it }
        findViewById<ImageView>(R.id.share_image)!!.setImageBitmap(BitmapFactory.decodeFile(path))
        val share = findViewById<Button>(R.id.button_share)!!
        // A null config counts as showing the button, since null != false.
        share.visibility = if (config?.showShareButton != false) Button.VISIBLE else Button.GONE
        share.setOnClickListener {
            // The authority must match a FileProvider declared by the app, or getUriForFile
            // throws.
            val uri = FileProvider.getUriForFile(this, "$packageName.files", File(path))
            // The read-grant flag lets the app picked in the chooser open the content URI.
            val send = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(send, getString(R.string.share)))
        }
    }

    companion object {
        const val KEY_PATH = "image_path"
        const val KEY_CONFIG = "share_config"

        /**
         * Uses the same keys that onCreate reads.
         */
        fun newIntent(context: Context, imagePath: String, config: ShareFragmentConfig): Intent =
            Intent(context, ImageShareActivity::class.java).putExtra(KEY_PATH, imagePath).putExtra(KEY_CONFIG, config)
    }
}
