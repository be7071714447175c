/*
 * Maps the token DTO to AccessToken; a null token becomes an empty string.
 */
package directpayment

import app.directpayment3.AccessToken
import se.drareto.client.android.network.dto.AccessTokenDto

fun AccessTokenDto.toAccessToken() = AccessToken(accessToken.orEmpty())
