package tfe.mobilesoft.number.japanese.billingrepo.localdb

/**
 * Whether the user owns the pro version.
 */
data class ProCar(val entitled: Boolean)
