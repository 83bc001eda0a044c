/*
 * Holds who runs a station as a person, an organization and an email, each set on its own; the
 * class has no way to read them back.
 */
package CyvaVo;

/**
 * Who runs a station.
 */
public class ContactInformation {
	private String person;
	private String organization;
	private String email;

	public ContactInformation() {
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
