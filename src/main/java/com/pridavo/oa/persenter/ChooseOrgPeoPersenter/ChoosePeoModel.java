package com.pridavo.oa.persenter.ChooseOrgPeoPersenter;

/**
 * The same reply as the people picker's model ("obj" array of users), named in this package
 * because ChooseOrgPeoplePersenter uses it without an import.
 */
public class ChoosePeoModel extends com.pridavo.oa.persenter.ChoosePeoplePersenter.ChoosePeoModel {
}
