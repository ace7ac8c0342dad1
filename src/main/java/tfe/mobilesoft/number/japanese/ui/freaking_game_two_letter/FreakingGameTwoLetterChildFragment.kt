/*
 * Shows one true-or-false quiz item and judges the player's single tap on it. The item arrives as
 * a LetterNumberFreaking parcel in the arguments and is read in onCreateView. onViewCreated then
 * derives which button is correct, picks fonts and fills in the texts. A tap disables both buttons
 * and cancels the countdown of the enclosing FreakingGameTwoLetterFragment. It then records the
 * verdict on the item, posts it to MainViewModel for the sound, and plays a zoom animation on the
 * right or wrong label. When that ends it fires mGotoNextFreakingLiveData, at once for a right
 * answer and after DELAY_WHEN_WRONG_ANSWER for a wrong one.
 */
package tfe.mobilesoft.number.japanese.ui.freaking_game_two_letter

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import kotlinx.android.synthetic.main.fragment_freaking_game_two_letter_child.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.DelayCallback
import tfe.mobilesoft.number.japanese.models.LetterNumberFreaking
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.FreakingType
import tfe.mobilesoft.number.japanese.utils.JapaneseFontType
import tfe.mobilesoft.number.japanese.utils.Utils
import tfe.mobilesoft.number.japanese.utils.setFontForAnswerAndQuestionFreaking
import tfe.mobilesoft.number.japanese.viewmodels.FreakingGameViewModel
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel
import tfe.mobilesoft.number.japanese.utils.DELAY_CLICK_QUIZ
import tfe.mobilesoft.number.japanese.utils.DELAY_WHEN_WRONG_ANSWER

class FreakingGameTwoLetterChildFragment : BaseFragment(), View.OnClickListener, DelayCallback {

    private val mMainViewModel: MainViewModel by activityViewModels()
    private val mFreakingGameViewModel: FreakingGameViewModel by activityViewModels()
    private var mLetterNumberFreaking: LetterNumberFreaking? = null
    /**
     * Position of the correct button: 1 for frameLayoutBtnTrue, 0 for frameLayoutBtnFalse. It is
     * set in onViewCreated, before listeners can deliver clicks, and stays 0 if the item is null.
     */
    private var mButtonIsCorrectAnswer: Int = 0
    /**
     * A single animation instance is shared by the right and wrong labels. Whichever run method is
     * called last owns its listener, and lazy loading defers requireContext until the first answer
     * or cleanup.
     */
    private val mAnimationZoomInRightWrong by lazy {
        AnimationUtils.loadAnimation(
            requireContext(), R.anim.zoom_in_right_wrong
        )
    }

    private fun blockMultipleClick() {
        // mLastClickTime is only re-stamped once at least DELAY_CLICK_QUIZ has passed since the
        // previous stamp; the early return leaves only this method.
        if (SystemClock.elapsedRealtime() - mLastClickTime < DELAY_CLICK_QUIZ) return
        mLastClickTime = SystemClock.elapsedRealtime()
    }

    /**
     * The default compares against mButtonIsCorrectAnswer. For example, a true statement gives 1,
     * so tapping frameLayoutBtnTrue (position 1) counts as right and tapping frameLayoutBtnFalse
     * (position 0) counts as wrong.
     */
    private fun checkButtonClickedIsCorrectAnswer(
        correctAnswerPosition: Int = mButtonIsCorrectAnswer,
        positionWasClicked: Int
    ) {
        if (correctAnswerPosition == positionWasClicked) {
            // The verdict is written onto the parcelled item object itself, so any holder of that
            // same instance sees it.
            mLetterNumberFreaking?.isAnswerIsTrueOrFalse = true
            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = true
            runAnimationForAnswerIsRight()
        } else {
            mLetterNumberFreaking?.isAnswerIsTrueOrFalse = false
            mMainViewModel.mPlaySoundTrueOrFalseLiveData.value = false
            runAnimationForAnswerIsWrong()
        }
    }

    /**
     * Clearing both buttons after a tap keeps a second tap from producing another verdict or
     * animation for this item.
     */
    private fun makeButtonsUnclickable() {
        frameLayoutBtnFalse.isClickable = false
        frameLayoutBtnTrue.isClickable = false
    }

    /**
     * Runs on onDestroy and whenever the view model signals mRemoveListenerViewChildLiveData. Any
     * exception is swallowed, including from the lazy animation needing a context.
     */
    private fun removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow() {
        try {
            removeListenToViews(
                frameLayoutBtnFalse, frameLayoutBtnTrue
            )
            mAnimationZoomInRightWrong.cancel()
        } catch (e: Exception) {

        }
    }

    private fun runAnimationForAnswerIsRight() {
        // The listener is attached right after startAnimation on the same thread, so it is in
        // place before the animation's start callback is delivered.
        tvRight.startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
            }

            override fun onAnimationStart(animation: Animation) {
                // Nothing is shown if the fragment has no activity at that moment.
                activity?.runOnUiThread {
                    tvRight.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    private fun runAnimationForAnswerIsWrong() {
        tvWrong.startAnimation(mAnimationZoomInRightWrong)
        mAnimationZoomInRightWrong.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Utils.delay is given this fragment as its DelayCallback, and afterDelay below
                // then advances the game once the delay has elapsed.
                Utils.delay(DELAY_WHEN_WRONG_ANSWER, this@FreakingGameTwoLetterChildFragment)
            }

            override fun onAnimationStart(animation: Animation) {
                activity?.runOnUiThread {
                    tvWrong.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    override fun afterDelay() {
        mFreakingGameViewModel.mGotoNextFreakingLiveData.call()
    }

    //region LIFE CYCLE
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer stops when this fragment's view is
        // destroyed.
        mFreakingGameViewModel.mRemoveListenerViewChildLiveData.observe(viewLifecycleOwner) {
            removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        }

        // Both buttons share this fragment as their click listener, and onClick tells them apart
        // by view id.
        listenToViews(
            this, frameLayoutBtnFalse, frameLayoutBtnTrue
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.frameLayoutBtnFalse -> {
                blockMultipleClick()
                makeButtonsUnclickable()
                (requireParentFragment().parentFragment as FreakingGameTwoLetterFragment).mCountDownTimer?.cancel()
                checkButtonClickedIsCorrectAnswer(positionWasClicked = 0)
            }

            R.id.frameLayoutBtnTrue -> {
                blockMultipleClick()
                makeButtonsUnclickable()
                (requireParentFragment().parentFragment as FreakingGameTwoLetterFragment).mCountDownTimer?.cancel()
                // Position 1 marks the True button and matches mButtonIsCorrectAnswer when the
                // statement is true.
                checkButtonClickedIsCorrectAnswer(positionWasClicked = 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws when no arguments were supplied. A missing "data" entry leaves
        // the item null, so the texts keep their layout values.
        mLetterNumberFreaking = requireArguments().getParcelable("data")
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_freaking_game_two_letter_child, container, false
        )
    }

    override fun onDestroy() {
        removeViewAndListenerWhenDestroyFragmentOrWhenAdInterstitialShow()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mButtonIsCorrectAnswer = if (mLetterNumberFreaking?.freakingIsTrueOrFalse == true) {
            1
        } else {
            0
        }

        val fontType = mMainViewModel.mSessionManager.getFontType()

        // Maps the font type saved in the session to a font resource, and any unmatched value
        // falls back to noto_sans_jp_medium. This font is used only for some item levels below.
        val fontLevelTrungVaCao = when (fontType) {
            JapaneseFontType.JAPANESE_FONT_TYPE_1.value -> {
                R.font.noto_sans_jp_medium
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_2.value -> {
                R.font.hachi_maru_pop_regular
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_3.value -> {
                R.font.kosugi_regular
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_4.value -> {
                R.font.mplus_1p_black
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_5.value -> {
                R.font.sawarabi_mincho_regular
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_6.value -> {
                R.font.snap_p_ekej
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_7.value -> {
                R.font.tamuragaki_two_o_one_je
            }

            JapaneseFontType.JAPANESE_FONT_TYPE_8.value -> {
                R.font.xiomara_wwlw
            }

            else -> {
                R.font.noto_sans_jp_medium
            }
        }

        // Levels 3 and unmatched types pass the session font as fontLevel4 and notosans_medium as
        // fontLevel3. Levels 6 to 8 swap these two, and levels 4 and 5 use notosans_medium for
        // both.
        when (mLetterNumberFreaking?.freakingType) {
            FreakingType.FREAKING_TYPE_LEVEL_3.value -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = R.font.notosans_medium,
                    tvQuestion = tvQuestion,
                    fontLevel4 = fontLevelTrungVaCao,
                    tvAnswer = tvAnswer
                )
            }

            FreakingType.FREAKING_TYPE_LEVEL_4.value -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = R.font.notosans_medium,
                    tvQuestion = tvQuestion,
                    fontLevel4 = R.font.notosans_medium,
                    tvAnswer = tvAnswer
                )
            }

            FreakingType.FREAKING_TYPE_LEVEL_5.value -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = R.font.notosans_medium,
                    tvQuestion = tvQuestion,
                    fontLevel4 = R.font.notosans_medium,
                    tvAnswer = tvAnswer
                )
            }

            FreakingType.FREAKING_TYPE_LEVEL_6.value -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = fontLevelTrungVaCao,
                    tvQuestion = tvQuestion,
                    fontLevel4 = R.font.notosans_medium,
                    tvAnswer = tvAnswer
                )
            }

            FreakingType.FREAKING_TYPE_LEVEL_7.value -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = fontLevelTrungVaCao,
                    tvQuestion = tvQuestion,
                    fontLevel4 = R.font.notosans_medium,
                    tvAnswer = tvAnswer
                )
            }

            FreakingType.FREAKING_TYPE_LEVEL_8.value -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = fontLevelTrungVaCao,
                    tvQuestion = tvQuestion,
                    fontLevel4 = R.font.notosans_medium,
                    tvAnswer = tvAnswer
                )
            }

            else -> {
                setFontForAnswerAndQuestionFreaking(
                    requireContext(),
                    fontLevel3 = R.font.notosans_medium,
                    tvQuestion = tvQuestion,
                    fontLevel4 = fontLevelTrungVaCao,
                    tvAnswer = tvAnswer
                )
            }
        }

        mLetterNumberFreaking?.let {
            // question and answer are string resource ids, so getString resolves them in the
            // current locale.
            tvQuestion.text = getString(it.question)
            tvAnswer.text = getString(it.answer)
        }
    }
    //endregion
}
