/*
 * Declares the app's Retrofit endpoints, each a form-encoded POST to a full URL passed with the
 * call and carrying its form fields as a string map. Retrofit turns each method into a Call, and
 * the converter factories registered on the Retrofit instance turn its reply body into the
 * declared response type. No method fixes a path, so the caller picks the endpoint address and the
 * method decides only how the reply is parsed. Several methods share a response type, such as the
 * two license calls and the three that return the bare status response.
 */
package com.seldenor.company.network.api;

import com.seldenor.company.network.model.agreement.AgreementResponse;
import com.seldenor.company.network.model.bare.BareResponse;
import com.seldenor.company.network.model.common.StatusResponse;
import com.seldenor.company.network.model.id.IdResponse;
import com.seldenor.company.model.license.LicenseResponse;
import com.seldenor.company.model.notice.ResultResponse;
import com.seldenor.company.network.model.pid.PidResponse;
import com.seldenor.company.network.model.plain.PlainResponse;
import com.seldenor.company.network.model.profile.ProfilesResponse;
import com.seldenor.company.model.promo.SimpleResponse;
import com.seldenor.company.model.purchase.PurchaseResponse;
import com.seldenor.company.model.redirect.RedirectResponse;
import com.seldenor.company.model.status.OnlineResponse;
import com.seldenor.company.model.threat.ThreatLists;
import com.seldenor.company.network.model.user.UserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

	@FormUrlEncoded
	@POST
	Call<PidResponse> fetchAccount(@Url String url, @FieldMap Map<String, String> fields);

	@FormUrlEncoded
	@POST
	Call<PlainResponse> saveProfile(@Url String url, @FieldMap Map<String, String> fields);

	/**
	 * deleteProfile and fetchStatusSummary both parse into BareResponse, so they expose the same
	 * fields whatever the server returns.
	 */
	@FormUrlEncoded
	@POST
	Call<BareResponse> deleteProfile(@Url String url, @FieldMap Map<String, String> fields);

	@FormUrlEncoded
	@POST
	Call<BareResponse> fetchStatusSummary(@Url String url, @FieldMap Map<String, String> fields);

	@FormUrlEncoded
	@POST
	Call<ProfilesResponse> fetchProfiles(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<SimpleResponse> setPush(@Url String url, @FieldMap Map<String, String> fields);
    
    @FormUrlEncoded
    @POST
    Call<OnlineResponse> fetchOnline(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<UserResponse> login(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<ResultResponse> sendPushToken(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * This call parses into the base StatusResponse itself, and ResultResponse extends that class
     * without adding fields, so it yields the same data as sendPushToken.
     */
    @FormUrlEncoded
    @POST
    Call<StatusResponse> sendPushTokenWithPackage(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<IdResponse> sendCrashReport(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<AgreementResponse> fetchAgreement(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<PurchaseResponse> fetchPurchase(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * fetchLicense and fetchLicenseStatus share LicenseResponse, so only the URL passed in tells
     * them apart.
     */
    @FormUrlEncoded
    @POST
    Call<LicenseResponse> fetchLicense(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<LicenseResponse> fetchLicenseStatus(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<StatusResponse> deleteAccount(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<RedirectResponse> fetchRedirect(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Like deleteAccount, this keeps only the fields of the shared status response, and Gson drops
     * any other keys in the reply.
     */
    @FormUrlEncoded
    @POST
    Call<StatusResponse> fetchBaseDetails(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<ThreatLists> fetchThreatLists(@Url String url, @FieldMap Map<String, String> fields);
}
