package com.briralia.handshop.module.red_envelope_inviter.view

import com.briralia.handshop.fragment.PlainScreenFragment

// Screens of the red-packet expert invitation that the debug hub opens and nothing describes: each shows its title.

class ExpertListFra : PlainScreenFragment("达人列表")

class ClerkReviewFra : PlainScreenFragment("接单审核")

/** Opened with the released red packet (AddRedPacketResp) as "data". */
class ReleaseRedEnvelopeInviterSucFra : PlainScreenFragment("发红包请达人任务成功")
