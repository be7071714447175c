package se.drareto.client.android.common.model
