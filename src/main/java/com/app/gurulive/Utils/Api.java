package com.app.gurulive.Utils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server calls; every reply is JSON read from the ResponseBody by the screens. A null
 * field is left out of the form, so the server keeps what an edit does not name.
 */
public interface Api {
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@Field("mobile") String mobile, @Field("password") String password);

    @GET("packages")
    Call<ResponseBody> getPackages(@Header("auth") String auth);

    @GET("payments")
    Call<ResponseBody> getPayments(@Header("auth") String auth);

    @GET("package_fees")
    Call<ResponseBody> getAllPackageFees(@Header("auth") String auth, @Query("pack_id") String packId);

    @FormUrlEncoded
    @POST("subscribe")
    Call<ResponseBody> subscribePackage(@Header("auth") String auth, @Field("pack_id") String packId,
                                        @Field("paf_id") String paf_id, @Field("total_amount") String total_amount,
                                        @Field("paid_amount") String paid_amount, @Field("payment_mode") String payment_mode,
                                        @Field("next_installment_date") String next_installment_date,
                                        @Field("installment_amount") String installmentAmount,
                                        @Field("payment_id") String paymentId);

    @GET("past_sessions")
    Call<ResponseBody> getPastSessions(@Header("auth") String auth, @Query("offset") String offset);

    @GET("session_video")
    Call<ResponseBody> getSessionVideo(@Header("auth") String auth, @Query("ps_id") String sessionId);

    @GET("study_materials")
    Call<ResponseBody> getStudyMaterials(@Header("auth") String auth, @Query("ps_id") String sessionId);

    @GET("profile")
    Call<ResponseBody> getProfile(@Header("auth") String auth);

    @FormUrlEncoded
    @POST("edit_profile")
    Call<ResponseBody> edit(@Header("auth") String auth, @Field("stu_fname") String fname,
                            @Field("stu_lname") String lname, @Field("stu_mobile") String mobile,
                            @Field("stu_email") String email, @Field("stu_zoom_id") String zoom_id,
                            @Field("stu_image") String image, @Field("stu_gender") String gender,
                            @Field("syl_id") String syl_id, @Field("class_id") String class_id);

    @FormUrlEncoded
    @POST("edit_image")
    Call<ResponseBody> editImage(@Header("auth") String auth, @Field("image") String image);

    @GET("classes")
    Call<ResponseBody> getClasses();

    @GET("syllabus")
    Call<ResponseBody> getSyllabus(@Query("class_id") String classId);

    @FormUrlEncoded
    @POST("check_mobile")
    Call<ResponseBody> checkPhoneNumber(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("send_otp")
    Call<ResponseBody> forgotSendOTP(@Field("mobile") String mobile, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("change_password")
    Call<ResponseBody> changePassword(@Header("auth") String auth, @Field("old_password") String oldPassword,
                                      @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST("reset_password")
    Call<ResponseBody> resetPassword(@Field("mobile") String mobile, @Field("otp") String otp,
                                     @Field("password") String password);
}
