package tfe.mobilesoft.number.japanese.viewmodels

/**
 * File-private, so other files cannot use it and log with their own tags.
 */
private const val TAG: String = "MainViewModel"
