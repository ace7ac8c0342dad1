/*
 * Shows one number flashcard page that flips between a front and a back card and plays a recorded
 * pronunciation. The NumberChart is packed into the arguments by newInstance, read back in
 * onCreate, and its string resources fill the text views in onViewCreated, which also applies the
 * saved font and prepares the flip animators. Click listeners are attached in onActivityCreated
 * and removed, with the animators cancelled, when the view is destroyed or when the shared
 * FlashcardViewModel posts to its LiveData. mIsBackVisible records which face is showing, so each
 * tap runs the opposite flip.
 */
package tfe.mobilesoft.number.japanese.ui.flashcard

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_screen_slide_page.view.*

import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.models.NumberChart
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.JapaneseFontType
import tfe.mobilesoft.number.japanese.utils.setFontForTextView
import tfe.mobilesoft.number.japanese.viewmodels.FlashcardViewModel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

class ScreenSlidePageFragment : BaseFragment(), View.OnClickListener {
    private var mNumberFlashcard: NumberChart? = null
    /**
     * False means the front face is showing; flipCard flips it after starting both animators.
     */
    private var mIsBackVisible = false
    /**
     * The same two animator sets serve both flip directions; flipCard only changes their targets
     * before starting them.
     */
    private var mSetRightOut: AnimatorSet? = null
    private var mSetLeftIn: AnimatorSet? = null
    private val mMainViewModel: MainViewModel by activityViewModels()
    private val mFlashcardViewModel: FlashcardViewModel by activityViewModels()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner so the observer stops with the view; every emission detaches
        // listeners and cancels the flip animators.
        mFlashcardViewModel.mRemoveListenerViewChildLiveData.observe(
            viewLifecycleOwner,
            Observer {
                removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
            }
        )
        // The view already exists here because onCreateView has run; onClick tells these three
        // views apart by id.
        val views = arrayOf<View>(view!!.cardBack, view!!.cardFront, view!!.frameLayoutSound)
        listenToViews(this, *views)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If no arguments were set, mNumberFlashcard stays null, the layout's own texts remain
            // and sound taps post nothing.
            mNumberFlashcard = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_screen_slide_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each field is a string resource id resolved with getString; a null field is skipped,
        // leaving that text view unchanged.
        val numeralEn = mNumberFlashcard?.numeralEn
        if (numeralEn != null) {
            view.tvNumeral.text = getString(numeralEn)
        }
        val writtenEn = mNumberFlashcard?.writtenEn
        if (writtenEn != null) {
            view.tvNumberWrittenEn.text = getString(writtenEn)
        }
        val numberIPA = mNumberFlashcard?.numberJpIPA
        if (numberIPA != null) {
            view.tvNumberIPA.text = getString(numberIPA)
        }
        val writtenJp = mNumberFlashcard?.writtenJp
        if (writtenJp != null) {
            view.tvNumberWrittenJp.text = getString(writtenJp)
        }
        // Only tvNumberWrittenJp gets the chosen font; any stored value matching no
        // JapaneseFontType falls back to the same font as type 1.
        val fontType = mMainViewModel.mSessionManager.getFontType()
        when (fontType) {
            JapaneseFontType.JAPANESE_FONT_TYPE_1.value -> {
                setFontForTextView(
                    requireContext(),
                    R.font.noto_sans_jp_medium,
                    view.tvNumberWrittenJp
                )
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_2.value -> {
                setFontForTextView(
                    requireContext(),
                    R.font.hachi_maru_pop_regular,
                    view.tvNumberWrittenJp
                )
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_3.value -> {
                setFontForTextView(requireContext(), R.font.kosugi_regular, view.tvNumberWrittenJp)
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_4.value -> {
                setFontForTextView(requireContext(), R.font.mplus_1p_black, view.tvNumberWrittenJp)
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_5.value -> {
                setFontForTextView(
                    requireContext(),
                    R.font.sawarabi_mincho_regular,
                    view.tvNumberWrittenJp
                )
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_6.value -> {
                setFontForTextView(requireContext(), R.font.snap_p_ekej, view.tvNumberWrittenJp)
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_7.value -> {
                setFontForTextView(
                    requireContext(),
                    R.font.tamuragaki_two_o_one_je,
                    view.tvNumberWrittenJp
                )
            }
            JapaneseFontType.JAPANESE_FONT_TYPE_8.value -> {
                setFontForTextView(requireContext(), R.font.xiomara_wwlw, view.tvNumberWrittenJp)
            }
            else -> {
                setFontForTextView(
                    requireContext(),
                    R.font.noto_sans_jp_medium,
                    view.tvNumberWrittenJp
                )
            }
        }
        // Animators and camera distance are set up before any tap can reach flipCard.
        loadAnimations()
        changeCameraDistance()
    }

    private fun changeCameraDistance() {
        // The distance scales with screen density, so at density 2.0 it is 24000; a larger camera
        // distance flattens the perspective of the 3D rotation so the card does not look stretched
        // mid-flip.
        val distance = 12000 * resources.displayMetrics.density
        view!!.findViewById<CardView>(R.id.cardFront).cameraDistance = distance
        view!!.findViewById<CardView>(R.id.cardBack).cameraDistance = distance
    }

    private fun flipCard() {
        // From the back, the out set rotates the back away while the in set brings the front in;
        // both start together so the two faces move in step.
        if (mIsBackVisible) {
            mSetRightOut?.setTarget(view!!.findViewById<CardView>(R.id.cardBack))
            mSetLeftIn?.setTarget(view!!.findViewById<CardView>(R.id.cardFront))
            mSetRightOut?.start()
            mSetLeftIn?.start()
            mIsBackVisible = false
        } else if (!mIsBackVisible) {
            mSetRightOut?.setTarget(view!!.findViewById<CardView>(R.id.cardFront))
            mSetLeftIn?.setTarget(view!!.findViewById<CardView>(R.id.cardBack))
            mSetRightOut?.start()
            mSetLeftIn?.start()
            mIsBackVisible = true
        }
    }

    private fun loadAnimations() {
        // The casts require each animator resource to have a set as its root element.
        mSetRightOut =
            AnimatorInflater.loadAnimator(context, R.animator.out_animation) as AnimatorSet
        mSetLeftIn = AnimatorInflater.loadAnimator(context, R.animator.in_animation) as AnimatorSet
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        /**
         * Storing the card in the arguments bundle lets the fragment rebuild it after recreation,
         * since onCreate reads it back under the same key.
         */
        fun newInstance(numberFlashcard: NumberChart): ScreenSlidePageFragment {
            val fragment = ScreenSlidePageFragment()
            val args = Bundle()
            args.putParcelable(ARG_PARAM1, numberFlashcard)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cardBack, R.id.cardFront -> {
                flipCard()
            }
            R.id.frameLayoutSound -> {
                // Taps on the sound button within 700 ms of the last accepted one are ignored:
                // last at 10000, a tap at 10500 gives 500 and returns, a tap at 10800 is played
                // and becomes the new mark.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // A true setting plays the male recording, otherwise the female one.
                if (mMainViewModel.mSessionManager.isSoundGender()) {
                    // The sound value is only posted to the shared LiveData; whoever observes
                    // mPlaySoundLiveData does the playing, and a null sound posts nothing.
                    mNumberFlashcard?.soundMale?.let { mMainViewModel.mPlaySoundLiveData.value = it }
                } else {
                    mNumberFlashcard?.soundFemale?.let { mMainViewModel.mPlaySoundLiveData.value = it }
                }
            }
        }
    }

    /**
     * Can be reached twice, from onDestroyView and from the LiveData observer; any exception, such
     * as a missing view on a later call, is caught and ignored.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            view!!.cardBack.clearAnimation()
            view!!.cardFront.clearAnimation()
            val views = arrayOf<View>(view!!.cardBack, view!!.cardFront, view!!.frameLayoutSound)
            removeListenToViews(*views)
            // Cancelling stops a flip still running on views that are being released.
            mSetRightOut?.cancel()
            mSetLeftIn?.cancel()
        } catch (e: Exception) {

        }
    }
}
