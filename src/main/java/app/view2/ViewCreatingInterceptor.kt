/*
 * Acts as the interceptor that creates the view, by calling the request's fallback view creator,
 * and it never calls proceed.
 */
package app.view2

import io.github.inflationx.viewpump.Interceptor
import io.github.inflationx.viewpump.InflateResult

class ViewCreatingInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val request = chain.request()
        val view = request.fallbackViewCreator.onCreateView(request.parent, request.name, request.context, request.attrs)
        // If the creator returns null, the result keeps the requested name. Otherwise it reports
        // the created view's actual class name.
        return InflateResult(view, view?.javaClass?.name?:request.name, request.context, request.attrs)
    }
}
