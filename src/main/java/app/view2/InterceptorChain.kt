/*
 * Runs a list of ViewPump inflation interceptors in order. Each proceed call passes control to the
 * interceptor at index and hands it a new chain one position further along.
 */
package app.view2

import io.github.inflationx.viewpump.Interceptor
import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult

internal class InterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    private val request: InflateRequest
) : Interceptor.Chain {

    override fun proceed(request: InflateRequest): InflateResult {
        // If the last interceptor calls proceed, or the list is empty, the index is past the end
        // and the call fails with an error instead of returning a result.
        if (index >= interceptors.size) {
            throw AssertionError("no interceptors added to the chain")
        }

        // The new chain carries the request passed to proceed, so an interceptor can replace the
        // request for the interceptors after it.
        val interceptor = InterceptorChain(interceptors, index + 1, request)
        return interceptors[index].intercept(interceptor)
    }

    override fun request() = request
}
