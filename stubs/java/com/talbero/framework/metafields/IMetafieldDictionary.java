package com.talbero.framework.metafields;

/**
 * Stand-in for the host's metafield dictionary. The host's field definitions are not here: a field
 * is known by its id only, with no declared value class.
 */
public interface IMetafieldDictionary {

	IMetafieldDictionary INSTANCE = new IMetafieldDictionary() {
		public Metafield findMetafield(MetafieldId inFieldId) {
			return new Metafield(inFieldId, null);
		}
	};

	Metafield findMetafield(MetafieldId inFieldId);
}
