/*
 * Builds each ZalveTix presenter from an application context, the screen contract it drives and a
 * version code, and supplies the collaborators each presenter needs. Every factory passes the
 * screen first and Dispatchers.IO second, then any ZalveTix, member or invitation data, then the
 * repositories made from the context and version code, and finally storage from StorageFactory.
 * Nothing is kept in this object: each call runs the repository and storage factories again.
 */
package zalvetix.screen

import kotlinx.coroutines.Dispatchers
import account.createRepository
import android.content.Context
import app.storage2.StorageFactory
import zalvetix.ZalveTix
import zalvetix.FamilyMember
import zalvetix.FamilyMemberInvitation
import lanritra.createZalveTixRepository
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.zalvetix.EditFamilyMemberInvitationPresenter
import se.drareto.client.android.presenter.zalvetix.EditFamilyMemberPresenter
import se.drareto.client.android.presenter.zalvetix.ZalveTixAdminDetailsPresenter
import se.drareto.client.android.presenter.zalvetix.ZalveTixMemberDetailsPresenter
import se.drareto.client.android.presenter.zalvetix.InviteFamilyMemberPresenter
import se.drareto.client.android.presenter.zalvetix.OpenZalveTixPresenter

object PresenterFactory {
    fun createAdminDetailsPresenter(
        applicationContext: Context,
        screen: ZalveTixAdminDetailsScreen,
        zalveTix: ZalveTix,
        versionCode: String
    ): ZalveTixAdminDetailsPresenter {
        // The admin presenter needs only the ZalveTix repository, together with the account it was
        // opened for.
        return ZalveTixAdminDetailsPresenter(
            screen,
            Dispatchers.IO,
            zalveTix,
            createZalveTixRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }

    fun createEditInvitationPresenter(
        applicationContext: Context,
        screen: EditFamilyMemberInvitationScreen,
        zalveTix: ZalveTix,
        familyMemberInvitation: FamilyMemberInvitation,
        versionCode: String
    ): EditFamilyMemberInvitationPresenter {
        // Invitation editing gets both the owning ZalveTix and the specific invitation, the same
        // pair the admin screen's showInvitation receives.
        return EditFamilyMemberInvitationPresenter(
            screen,
            Dispatchers.IO,
            zalveTix,
            familyMemberInvitation,
            createZalveTixRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }

    fun createEditMemberPresenter(
        applicationContext: Context,
        screen: EditFamilyMemberScreen,
        zalveTix: ZalveTix,
        familyMember: FamilyMember,
        versionCode: String
    ): EditFamilyMemberPresenter {
        // Same shape as the invitation presenter, but with a FamilyMember, the same pair
        // showMemberDetails receives.
        return EditFamilyMemberPresenter(
            screen,
            Dispatchers.IO,
            zalveTix,
            familyMember,
            createZalveTixRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }

    fun createInvitePresenter(
        applicationContext: Context,
        screen: InviteFamilyMemberScreen,
        zalveTix: ZalveTix,
        versionCode: String
    ): InviteFamilyMemberPresenter {
        // The invite presenter receives only the ZalveTix, with no member or invitation.
        return InviteFamilyMemberPresenter(
            screen,
            Dispatchers.IO,
            zalveTix,
            createZalveTixRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }

    fun createMemberDetailsPresenter(
        applicationContext: Context,
        screen: ZalveTixMemberDetailsScreen,
        zalveTix: ZalveTix,
        versionCode: String
    ): ZalveTixMemberDetailsPresenter {
        // Member details combines three repositories: the account one from createRepository, the
        // ZalveTix one and the payment account one, all built with the same context and version
        // code.
        return ZalveTixMemberDetailsPresenter(
            screen,
            Dispatchers.IO,
            zalveTix,
            createRepository(applicationContext, versionCode),
            createZalveTixRepository(applicationContext, versionCode),
            createPaymentAccountRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }

    fun createOpenAccountPresenter(
        applicationContext: Context,
        screen: OpenZalveTixScreen,
        versionCode: String
    ): OpenZalveTixPresenter {
        // No ZalveTix is passed here; the screen receives one later through showAccountOpened.
        return OpenZalveTixPresenter(
            screen,
            Dispatchers.IO,
            createRepository(applicationContext, versionCode),
            createZalveTixRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext)
        )
    }
}
