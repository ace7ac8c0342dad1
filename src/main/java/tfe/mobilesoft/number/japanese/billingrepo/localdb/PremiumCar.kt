package tfe.mobilesoft.number.japanese.billingrepo.localdb

/**
 * Whether the user owns the premium version.
 */
data class PremiumCar(val entitled: Boolean)
