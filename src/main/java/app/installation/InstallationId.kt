package app.installation

/** Installation ID result. */
data class InstallationId(
  /** Firebase Installation ID. */
  val fid: String?,
  /** Firebase Installation Authentication Token. */
  val authToken: String?,
) {
  /**
   * The printed name differs from the class name.
   */
  override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
