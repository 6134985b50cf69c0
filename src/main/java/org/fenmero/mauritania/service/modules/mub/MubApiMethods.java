package org.fenmero.mauritania.service.modules.mub;

// Empty: its users now call app.api.PostApi (RetrofitProvider.createService returns it). The file
// stays only while tools/sources.txt lists it; delete both together.
