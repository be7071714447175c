/*
 * Converts network DTOs into ZalveTix domain objects. Raw ids are wrapped in typed id classes, and
 * null lists and strings become empty values, so the domain objects hold no nulls for these
 * fields.
 */
package lanritra

import zalvetix.ZalveTix
import zalvetix.ZalveTixId
import zalvetix.FamilyMember
import zalvetix.FamilyMemberId
import zalvetix.FamilyMemberInvitation
import zalvetix.FamilyMemberInvitationId
import se.drareto.client.android.network.dto.ZalveTixDto
import se.drareto.client.android.network.dto.FamilyMemberDto
import se.drareto.client.android.network.dto.FamilyMemberInvitationDto

/**
 * A null members or invitations list becomes an empty list, and list order is kept. Admin is
 * mapped through the same member conversion.
 */
fun toZalveTix(dto: ZalveTixDto) = ZalveTix(
    id = ZalveTixId(dto.id),
    name = dto.name,
    admin = dto.admin.toFamilyMember(),
    members = dto.members?.map { member -> member.toFamilyMember() }.orEmpty(),
    invitations = dto.invitations?.map { invitation -> invitation.toFamilyMemberInvitation() }.orEmpty(),
)

/**
 * A null name, email or phone number becomes an empty string.
 */
private fun FamilyMemberDto.toFamilyMember(): FamilyMember = FamilyMember(
    id = FamilyMemberId(id),
    name = name.orEmpty(),
    email = email.orEmpty(),
    phoneNumber = phoneNumber.orEmpty(),
)

/**
 * Recipient is copied with no empty-string default, unlike the member fields.
 */
private fun FamilyMemberInvitationDto.toFamilyMemberInvitation(): FamilyMemberInvitation =
    FamilyMemberInvitation(
        id = FamilyMemberInvitationId(id),
        recipient = recipient
    )
