package app.melririo.android.network.models.defaultData

/**
 * Folder names under aws_url for the app's images.
 */
data class AwsDirectory(
    val appIcon: AppIcon? = null,
    val consent: Consent? = null,
    val countriesFlagUrl: CountriesFlagUrl? = null,
    val loginRegister: LoginRegister? = null
)
