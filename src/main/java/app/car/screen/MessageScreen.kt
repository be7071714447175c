/*
 * Car screen that shows one message with a single primary button whose click leaves the screen as
 * popBehaviour says.
 */
package app.car.screen

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template

class MessageScreen(
    carContext: CarContext,
    private val message: String,
    private val actionTitle: String?,
    private val popBehaviour: PopBehaviour = PopBehaviour.Pop
) : BaseCarScreen(carContext) {

    override fun onGetTemplate(): Template {

        return MessageTemplate.Builder(message)
            .setHeaderAction(if(popBehaviour != PopBehaviour.Pop) Action.APP_ICON else Action.BACK)
            .addAction(
                Action.Builder()
                .setTitle(actionTitle ?: carContext.getString(StringIds.DEFAULT_TITLE))
                    .setBackgroundColor(CarColor.PRIMARY)
                .setActionClick {
                    applyPopBehaviour()
                }
                .build())
            .build()
    }

    /**
     * CloseApp finishes the whole car app rather than navigating within the screen stack.
     */
    private fun applyPopBehaviour() {
        when(popBehaviour) {
            PopBehaviour.Pop -> screenManager.pop()
            PopBehaviour.PopToRoot -> screenManager.popToRoot()
            PopBehaviour.CloseApp -> carContext.finishCarApp()
        }
    }
}
