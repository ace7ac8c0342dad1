package tfe.mobilesoft.number.japanese.utils

import androidx.annotation.Keep

/**
 * value is the Int that setFontType stores and the index of the font in the settings list.
 */
@Keep
enum class JapaneseFontType(val value: Int) {
    JAPANESE_FONT_TYPE_1(0), // noto_sans_jp_medium
    JAPANESE_FONT_TYPE_2(1), // hachi_maru_pop_regular
    JAPANESE_FONT_TYPE_3(2), // kosugi_regular
    JAPANESE_FONT_TYPE_4(3), // mplus_1p_black
    JAPANESE_FONT_TYPE_5(4), // sawarabi_mincho_regular
    JAPANESE_FONT_TYPE_6(5), // snap_p_ekej
    JAPANESE_FONT_TYPE_7(6), // tamuragaki_two_o_one_je
    JAPANESE_FONT_TYPE_8(7), // xiomara_wwlw
}
