package app.imagemap

import coil.request.Options

/**
 * A class that can transform [T] instances into [V] instances.
 * */
interface Mapper<T, V : Any> {
    /**
     * @return Null if the data cannot be handled by this mapper.
     */
    fun map(data: T, options: Options): V?
}
