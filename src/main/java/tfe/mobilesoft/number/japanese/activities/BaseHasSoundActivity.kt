package tfe.mobilesoft.number.japanese.activities

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Owns the SoundPool that plays the numbers and the right and wrong sounds.
 */
abstract class BaseHasSoundActivity : BaseAdsActivity() {

    lateinit var mSoundPool: SoundPool

    /**
     * Raw resource id to SoundPool sample id.
     */
    val mSoundPoolMap = HashMap<Int, Int>()

    var mLastClickTime: Long = 0

    /**
     * The music stream's volume as a share of its maximum, 0 to 1.
     */
    val volumeSystem: Float
        get() {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun createSoundPoolWithBuilder() {
        val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        mSoundPool = SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(MAX_STREAMS).build()
    }

    @Suppress("DEPRECATION")
    fun createSoundPoolWithConstructor() {
        mSoundPool = SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
    }

    companion object {
        private const val MAX_STREAMS = 5
    }
}
