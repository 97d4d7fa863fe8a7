/*
 * Submits bank card details. The password, verification code and phone go as attributes of the
 * body. A bank child tag follows with the bank's id, name and account number, then an optional bk
 * tag whose text is the note.
 */
package com.shop.request;

import com.bean.Option;
import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 提交银行卡信息
 * 
 */
public class ModifyBankRequest extends BaseRequest {
	String password;
	String vccode;
	Option bank;
	String bankNote;
	String tel;

	public ModifyBankRequest(String password, String vccode, Option bank,
			String bankNote, String tel) {
		super();
		this.password = password;
		this.vccode = vccode;
		this.bank = bank;
		this.bankNote = bankNote;
		this.tel = tel;
	}

	@Override
	protected String getPath() {
		return "yh_yinghang_rzsq" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());

		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "user_pwd", password);
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "tel", tel);

		// Every body attribute must be written before this tag starts, because XmlSerializer
		// attaches attributes only to the most recently started tag.
		serializer.startTag(null, "bank");
		serializer.attribute(null, "bankId", bank.getId());
		serializer.attribute(null, "bankName", bank.getName());
		serializer.attribute(null, "bankNum", bank.getAccountNumber());
		serializer.endTag(null, "bank");

		// A null note leaves out the bk tag entirely; an empty string still writes the bk tag with
		// no text.
		if (bankNote != null) {
			serializer.startTag(null, "bk");
			serializer.text(bankNote);
			serializer.endTag(null, "bk");
		}
	}
}
