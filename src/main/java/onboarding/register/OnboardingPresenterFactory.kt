/*
 * Builds each onboarding presenter from a view supplied by the caller, which may be null, plus
 * collaborators made on the spot from the application context. The object holds no state: every
 * method calls top-level factories such as StorageFactory.create, createRepository and
 * createCountryConfigurationProvider, then passes the results positionally into the presenter
 * constructor. Every presenter receives the result of StorageFactory.create as its last argument,
 * and those that take a dispatcher get AppDispatchers.dispatcher(). Where a versionCode parameter
 * exists, it is only forwarded to repository factories.
 */
package onboarding.register

import account.createRepository
import android.content.Context
import app.coroutines.AppDispatchers
import app.countries.createCountryConfigurationProvider
import app.events.EventListener
import app.factory2.ScreenFactory
import app.storage.createAppStateStore
import app.storage.createUserPreferences
import app.storage2.StorageFactory
import directpayment.createPaymentRepository
import paymentmethod.verification.createPaymentVerificationRepository
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterBankIDLoadingPresenter
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterBankIDPresenter
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterBillingInfoPresenter
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterNotCompletedPresenter
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterPaymentMethodPresenter
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterStartPresenter
import se.drareto.client.android.presenter.onboarding.OnboardingSlidePresenter
import se.drareto.client.android.presenter.onboarding.OnboardingWelcomePresenter

object OnboardingPresenterFactory {

    /**
     * Only this presenter and the welcome presenter get createUserPreferences; newsletterEnabled
     * and broadcastService come from the caller unchanged.
     */
    fun createStartPresenter(applicationContext: Context,
                             view: OnboardingRegisterStartView?,
                             newsletterEnabled: Boolean,
                             broadcastService: EventListener,
                             versionCode: String): OnboardingRegisterStartPresenter {
        // Arguments are positional: dispatcher, account repository built with versionCode,
        // preferences, country configuration, screen factory, both flags' values and storage must
        // stay in the constructor's order.
        return OnboardingRegisterStartPresenter(view,
            AppDispatchers.dispatcher(),
            createRepository(applicationContext, versionCode),
            createUserPreferences(applicationContext),
            createCountryConfigurationProvider(applicationContext),
            ScreenFactory.create(applicationContext),
            newsletterEnabled,
            broadcastService,
            StorageFactory.create(applicationContext))
    }

    /**
     * The BankID step uses the payment verification repository rather than the account repository,
     * built with the same versionCode.
     */
    fun createBankIdPresenter(applicationContext: Context, view: OnboardingRegisterBankIdView?, versionCode: String): OnboardingRegisterBankIDPresenter {
        return OnboardingRegisterBankIDPresenter(view,
            AppDispatchers.dispatcher(),
            createPaymentVerificationRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext))
    }

    /**
     * bankIdLoadingCorrelationId is nullable and forwarded as is; this method does not check it.
     */
    fun createBankIdLoadingPresenter(applicationContext: Context,
                                     view: OnboardingRegisterBankIdLoadingView?,
                                     bankIdLoadingCorrelationId: String?,
                                     versionCode: String): OnboardingRegisterBankIDLoadingPresenter {
        return OnboardingRegisterBankIDLoadingPresenter(view,
            AppDispatchers.dispatcher(),
            bankIdLoadingCorrelationId,
            createPaymentVerificationRepository(applicationContext, versionCode),
            StorageFactory.create(applicationContext))
    }

    /**
     * Among the OnboardingRegister presenters, only this one receives no dispatcher and no
     * repository; it gets the nullable PaymentMethod, the BankID default id and name, the event
     * listener and storage.
     */
    fun createPaymentMethodPresenter(applicationContext: Context,
                                     view: OnboardingRegisterPaymentMethodView?,
                                     paymentMethod: PaymentMethod?,
                                     bankIdDefaultPaymentMethodId: String?,
                                     bankIdDefaultPaymentMethodName: String?,
                                     broadcastService: EventListener): OnboardingRegisterPaymentMethodPresenter {
        return OnboardingRegisterPaymentMethodPresenter(view,
            paymentMethod,
            bankIdDefaultPaymentMethodId,
            bankIdDefaultPaymentMethodName,
            broadcastService,
            StorageFactory.create(applicationContext))
    }

    /**
     * The one presenter given two repositories, account and payment, both built with versionCode;
     * the AddressPredictor is supplied by the caller and isEditMode is passed through unchanged.
     */
    fun createBillingInfoPresenter(applicationContext: Context,
                                   view: OnboardingRegisterBillingInfoView?,
                                   addressAutocompletePredictor: AddressPredictor,
                                   isEditMode: Boolean,
                                   versionCode: String): OnboardingRegisterBillingInfoPresenter {
        return OnboardingRegisterBillingInfoPresenter(view,
            AppDispatchers.dispatcher(),
            createRepository(applicationContext, versionCode),
            createPaymentRepository(applicationContext, versionCode),
            createCountryConfigurationProvider(applicationContext),
            addressAutocompletePredictor,
            isEditMode,
            StorageFactory.create(applicationContext))
    }

    /**
     * The only presenter given createAppStateStore; onboardingSlideKey goes in unchanged, with no
     * dispatcher.
     */
    fun createSlidePresenter(applicationContext: Context,
                             view: OnboardingSlideView?,
                             onboardingSlideKey: String): OnboardingSlidePresenter {
        return OnboardingSlidePresenter(view,
            onboardingSlideKey,
            createAppStateStore(applicationContext),
            StorageFactory.create(applicationContext))
    }

    /**
     * Same collaborators as the start presenter minus preferences, the newsletter flag and the
     * event listener.
     */
    fun createNotCompletedPresenter(applicationContext: Context,
                                    view: OnboardingRegisterNotCompletedView?,
                                    versionCode: String): OnboardingRegisterNotCompletedPresenter {
        return OnboardingRegisterNotCompletedPresenter(view,
            AppDispatchers.dispatcher(),
            createRepository(applicationContext, versionCode),
            createCountryConfigurationProvider(applicationContext),
            ScreenFactory.create(applicationContext),
            StorageFactory.create(applicationContext))
    }

    /**
     * Needs no dispatcher or versionCode; ScreenFactory precedes the country provider here, the
     * reverse of createStartPresenter, so follow each constructor's own order.
     */
    fun createWelcomePresenter(applicationContext: Context,
                               view: OnboardingWelcomeView?): OnboardingWelcomePresenter {
        return OnboardingWelcomePresenter(view,
            createUserPreferences(applicationContext),
            ScreenFactory.create(applicationContext),
            createCountryConfigurationProvider(applicationContext),
            StorageFactory.create(applicationContext))
    }
}
