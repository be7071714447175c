/*
 * Creates a view by reflection from a fully qualified class name. Creation tries the public
 * (Context, AttributeSet) constructor first and falls back to the public (Context) constructor.
 * The listed reflection failures are printed and turn into a null result, so callers must handle a
 * missing view. Any other exception is rethrown.
 */
package app.view2

import io.github.inflationx.viewpump.FallbackViewCreator

import android.content.Context
import android.util.AttributeSet
import android.view.View

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class ViewCreator : FallbackViewCreator {
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?
    ): View? {
        try {
            // Load the view constructor, finding the best fit.
            val viewClass = Class.forName(name).asSubclass(View::class.java)
            var constructor: Constructor<out View>
            var constructorArgs: Array<out Any?>

            // getConstructor only finds public constructors. When neither signature exists, the
            // NoSuchMethodException from the fallback lookup reaches the outer catch and the
            // method returns null.
            try {
                constructor = viewClass.getConstructor(*CONSTRUCTOR_SIGNATURE_2)
                // attrs may be null, and it is passed to the two-argument constructor as it is.
                constructorArgs = arrayOf(context, attrs)
            } catch (e: NoSuchMethodException) {
                constructor = viewClass.getConstructor(*CONSTRUCTOR_SIGNATURE_1)
                constructorArgs = arrayOf(context)
            }

            constructor.isAccessible = true
            return constructor.newInstance(*constructorArgs)
        } catch (exc: java.lang.Exception) {
            // An InvocationTargetException here means the view's own constructor threw. Like the
            // other listed cases, it is printed and the method returns null.
            when (exc) {
                is ClassNotFoundException -> exc.printStackTrace()
                is NoSuchMethodException -> exc.printStackTrace()
                is IllegalAccessException -> exc.printStackTrace()
                is InstantiationException -> exc.printStackTrace()
                is InvocationTargetException -> exc.printStackTrace()
                else -> throw exc
            }
            return null
        }
    }

    companion object {
        // View constructor signatures: (Context) and (Context, AttributeSet)
        private val CONSTRUCTOR_SIGNATURE_1 = arrayOf(Context::class.java)
        private val CONSTRUCTOR_SIGNATURE_2 = arrayOf(
            Context::class.java, AttributeSet::class.java
        )
    }
}
