package app.view2

import inflation.Interceptor
import inflation.Response

/**
 * Terminal interceptor. It builds the view and never calls proceed, so it must be the last entry
 * in the list.
 */
class ViewCreatingInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val view = request.viewFactory.onCreateView(request.parent, request.name, request.context, request.attrs)
        // If the factory returns null, the response name falls back to the requested name.
        return Response(view, view?.javaClass?.name?:request.name, request.context, request.attrs)
    }
}
