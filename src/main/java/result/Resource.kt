package result

enum class SaveStatus { SUCCESS, ERROR }

/** The result of a save or load: its status, the data on success and a message on failure. */
class Resource<T>(private val status: SaveStatus, private val data: T?, val message: String?) {
    fun status(): SaveStatus = status

    fun get(): T? = data

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(SaveStatus.SUCCESS, data, null)

        fun <T> error(message: String?, data: T?): Resource<T> = Resource(SaveStatus.ERROR, data, message)
    }
}
