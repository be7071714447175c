/*
 * Contract for suspending retrieval of customer service contact information wrapped in an action
 * result.
 */
package customerservice

import action.Result as ActionResult
import customerservice.model.ContactInformation

interface CustomerServiceContactInformationAction {
    
    suspend fun getContactInformation(): ActionResult<ContactInformation>
}
